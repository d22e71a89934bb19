package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelY2 extends AbstractModelD3 {


}
