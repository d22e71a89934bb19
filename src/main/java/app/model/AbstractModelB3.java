package app.model;

/**
 * 抽象模型B3
 */
public abstract class AbstractModelB3 extends AbstractModelC3 {

}
