package app.model;

/**
 * 抽象模型B2
 */
public abstract class AbstractModelB2 extends AbstractModelQ2 {


}
