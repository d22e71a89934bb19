package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelW3 extends AbstractModelD3 {

}
