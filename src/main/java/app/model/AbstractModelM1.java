package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelM1 extends AbstractModelD3 {

}
