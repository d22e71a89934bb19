package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelH1 extends AbstractModelD3 {

}
