package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelC2 extends AbstractModelD3 {


}
