package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelL3 extends AbstractModelD3 {

}
