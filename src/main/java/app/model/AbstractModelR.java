package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelR extends AbstractModelD3 {


}
