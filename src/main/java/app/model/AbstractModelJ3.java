package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelJ3 extends AbstractModelD3 {

}
