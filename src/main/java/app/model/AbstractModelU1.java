package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelU1 extends AbstractModelD3 {

}
