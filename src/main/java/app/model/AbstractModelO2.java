package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelO2 extends AbstractModelU {


}
