package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelQ1 extends AbstractModelQ2 {

}
