package base.interfaces;

/**
 * 可关闭的资源(任务, 适配器, 视图)
 */
public interface XClosable {
	public void close();
}
