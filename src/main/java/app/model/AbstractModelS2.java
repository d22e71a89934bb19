package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelS2 extends AbstractModelD3 {

}
