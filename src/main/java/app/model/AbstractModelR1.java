package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelR1 extends AbstractModelU {


}
