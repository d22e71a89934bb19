package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelZ1 extends AbstractModelD3 {

}
