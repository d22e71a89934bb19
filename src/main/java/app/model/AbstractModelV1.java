package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelV1 extends AbstractModelD3 {

}
