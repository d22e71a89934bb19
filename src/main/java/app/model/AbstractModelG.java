package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelG extends AbstractModelD3 {

}
