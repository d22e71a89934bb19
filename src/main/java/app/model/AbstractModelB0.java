package app.model;

/**
 * 抽象模型B0
 */
public abstract class AbstractModelB0 extends AbstractModelD3 {

}
