package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelJ1 extends AbstractModelD3 {

}
