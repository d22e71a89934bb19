package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelT3 extends AbstractModelD3 {

}
