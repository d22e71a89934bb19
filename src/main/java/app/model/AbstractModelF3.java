package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelF3 extends AbstractModelD3 {

}
