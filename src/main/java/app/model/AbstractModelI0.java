package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelI0 extends AbstractModelD3 {

}
