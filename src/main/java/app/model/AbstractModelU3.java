package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelU3 extends AbstractModelD2 {

}
