package app.base;

/**
 * 模型基类
 */
public abstract class BaseModel {
}
