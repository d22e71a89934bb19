package app.model;

import app.base.BaseModel;

/**
 * 抽象模型
 */
public abstract class AbstractModelM3 extends BaseModel {


}
