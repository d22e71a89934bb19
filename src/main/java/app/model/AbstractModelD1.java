package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelD1 extends AbstractModelD3 {

}
