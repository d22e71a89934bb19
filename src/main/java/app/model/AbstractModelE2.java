package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelE2 extends AbstractModelD3 {

}
