package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelO3 extends AbstractModelD3 {


}
