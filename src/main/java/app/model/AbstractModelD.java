package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelD extends AbstractModelD3 {

}
