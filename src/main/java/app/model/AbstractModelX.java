package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelX extends AbstractModelD3 {


}
