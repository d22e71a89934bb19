package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelH2 extends AbstractModelD3 {

}
