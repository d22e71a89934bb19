package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelO extends AbstractModelD3 {

}
