package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelB extends AbstractModelC3 {

}
