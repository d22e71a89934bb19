package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelP0 extends AbstractModelD3 {

}
