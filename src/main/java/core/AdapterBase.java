package core;

/**
 * 适配器基类
 */
public abstract class AdapterBase {
}
