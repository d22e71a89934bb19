/*
 * Abstract callback that receives a single result of type T through onResult.
 */
package cn.peldevo.verify;

public abstract class ResultCallback<T> {
    
    public abstract void onResult(T result);
}
