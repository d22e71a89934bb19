package app.model;

/**
 * 抽象模型
 */
public abstract class AbstractModelY0 extends AbstractModelG1 {

}
