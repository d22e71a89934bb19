package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelC extends AbstractModelD3 {

}
