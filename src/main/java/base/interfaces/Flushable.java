/*
 * Declares one method, flush, for objects able to drop cached image data.
 */
package base.interfaces;

/**
 * 可释放缓存(图片)的对象
 */
public interface Flushable {
	public void flush();
}
