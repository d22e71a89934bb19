package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelS3 extends AbstractModelD3 {

}
