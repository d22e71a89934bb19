package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelQ3 extends AbstractModelD3 {

}
