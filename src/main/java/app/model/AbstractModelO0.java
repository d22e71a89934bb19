package app.model;

import app.base.BaseModel;

/**
 * 抽象模型
 */
public abstract class AbstractModelO0 extends BaseModel {

}
