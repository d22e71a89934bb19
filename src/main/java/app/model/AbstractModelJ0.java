package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelJ0 extends AbstractModel {


}
