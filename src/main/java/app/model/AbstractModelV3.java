package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelV3 extends AbstractModelD3 {

}
