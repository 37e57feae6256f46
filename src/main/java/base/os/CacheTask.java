/*
 * Runs doInBackground on a shared pool of daemon threads and posts each result to the main thread,
 * where onPostExecute receives it with a what code. execute always publishes with code 0, and a
 * thrown exception yields a null result. close sets a volatile flag that is checked before posting
 * and again on the main thread, so nothing is delivered once closed, not even a result already
 * queued.
 */
package base.os;

import android.os.Handler;
import android.os.Looper;

import base.interfaces.XClosable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务: doInBackground 在后台线程执行, 结果(包括 publishResult 先发布的缓存)在主线程交给 onPostExecute;
 * close() 之后不再交付任何结果.
 */
public abstract class CacheTask<Params, Result> implements XClosable {
	/**
	 * The cached pool adds a thread per busy task and reuses idle ones; daemon threads do not keep
	 * the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "CacheTask");
			t.setDaemon(true);
			return t;
		}
	});

	private volatile boolean closed = false;

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(int what, Result result) {
	}

	/** 在主线程交付一个结果 */
	protected final void publishResult(final int what, final Result result) {
		if (closed) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!closed) {
					onPostExecute(what, result);
				}
			}
		});
	}

	@SafeVarargs
	public final CacheTask<Params, Result> execute(final Params... params) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				try {
					result = doInBackground(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				publishResult(0, result);
			}
		});
		return this;
	}

	@Override
	public void close() {
		closed = true;
	}
}
