package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelX3 extends AbstractModelD3 {

}
