package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelS extends AbstractModelD3 {


}
