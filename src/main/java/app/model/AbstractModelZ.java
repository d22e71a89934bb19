package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelZ extends AbstractModelD3 {

}
