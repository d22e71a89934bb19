package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelO1 extends AbstractModelD3 {

}
