package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelJ2 extends AbstractModelD3 {

}
