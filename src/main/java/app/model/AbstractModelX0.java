package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelX0 extends AbstractModelD3 {

}
