package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelS0 extends AbstractModelD3 {

}
