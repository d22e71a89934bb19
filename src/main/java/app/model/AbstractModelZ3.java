package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelZ3 extends AbstractModelD3 {

}
