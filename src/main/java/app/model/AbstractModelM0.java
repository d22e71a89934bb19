package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelM0 extends AbstractModelD3 {

}
