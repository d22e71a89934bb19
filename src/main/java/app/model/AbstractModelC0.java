package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelC0 extends AbstractModelD3 {

}
