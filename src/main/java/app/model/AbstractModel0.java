package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModel0 extends AbstractModelD3 {

}
