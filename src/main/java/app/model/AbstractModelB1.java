package app.model;

/**
 * 抽象模型B1
 */
public abstract class AbstractModelB1 extends AbstractModelD3 {

}
