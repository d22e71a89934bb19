package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelG0 extends AbstractModelD3 {

}
