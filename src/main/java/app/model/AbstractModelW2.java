package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelW2 extends AbstractModelD3 {


}
