package app.core;

/**
 * 模型约定
 */
public interface ModelContract {
}
