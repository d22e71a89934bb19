package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelQ0 extends AbstractModelD3 {

}
