package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelU2 extends AbstractModelD3 {

}
