package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModel3 extends AbstractModelD3 {

}
