/*
 * Receives a finished task's result; the implementations shown treat a null result as no data.
 */
package base.interfaces;

/**
 * 任务完成回调
 */
public interface Callback<T> {
	public void onFinish(T t);
}
