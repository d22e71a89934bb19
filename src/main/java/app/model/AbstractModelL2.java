package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelL2 extends AbstractModelD3 {

}
