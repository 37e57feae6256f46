/*
 * Base for the request tasks here: it holds an optional callback and forwards each posted result
 * to that callback's onFinish.
 */
package base.task;

import base.interfaces.Callback;
import base.os.CacheTask;

/**
 * 其他线程专用, 用于加载缓存
 */
public abstract class Task<Result> extends CacheTask<String, Result>
{
	/** 回调对象 */
	Callback<Result>	callback;
	
	public Task()
	{
		
	}
	
	public Task(Callback<Result> callback)
	{
		this.callback = callback;
	}
	
	/** 刷新UI */
	@Override
	protected void onPostExecute(int what, Result result)
	{
		// close sets the callback to null, so any result posted after close is dropped.
		if (callback != null)
		{
			callback.onFinish(result);
		}
	}
	
	@Override
	public void close()
	{
		super.close();
		callback = null;
	}
}
