package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelG1 extends AbstractModelD3 {

}
