package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModel extends AbstractModelQ2 {

}
