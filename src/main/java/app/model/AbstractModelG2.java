package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelG2 extends AbstractModelD3 {


}
