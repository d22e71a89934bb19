package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelY3 extends AbstractModelD3 {

}
