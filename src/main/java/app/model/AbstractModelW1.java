package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelW1 extends AbstractModelD3 {

}
