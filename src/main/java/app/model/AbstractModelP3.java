package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelP3 extends AbstractModelD3 {

}
