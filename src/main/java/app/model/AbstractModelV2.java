package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelV2 extends AbstractModelD3 {


}
