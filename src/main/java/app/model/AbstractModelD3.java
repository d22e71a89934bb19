package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelD3 extends AbstractModelQ2 {

}
