package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelZ2 extends AbstractModelD3 {


}
