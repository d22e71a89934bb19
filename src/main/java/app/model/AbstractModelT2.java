package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelT2 extends AbstractModelD3 {


}
