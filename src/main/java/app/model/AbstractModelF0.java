package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelF0 extends AbstractModelD3 {

}
