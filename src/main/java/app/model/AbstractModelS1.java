package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelS1 extends AbstractModelD3 {

}
