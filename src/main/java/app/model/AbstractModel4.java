package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModel4 extends AbstractModelD3 {


}
