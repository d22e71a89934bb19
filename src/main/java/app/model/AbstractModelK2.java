package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelK2 extends AbstractModelD3 {

}
