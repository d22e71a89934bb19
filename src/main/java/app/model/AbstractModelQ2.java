package app.model;

import app.core.ModelContract;

/**
 * 抽象模型
 */
public abstract class AbstractModelQ2 extends AbstractModelR2 implements ModelContract {

}
