package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelK3 extends AbstractModelC3 {

}
