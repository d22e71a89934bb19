package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelK0 extends AbstractModelD3 {

}
