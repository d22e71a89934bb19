package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelI3 extends AbstractModelD3 {

}
