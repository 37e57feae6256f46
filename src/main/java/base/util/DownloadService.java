/*
 * A bound service that downloads the install package. A client registers callbacks through the
 * returned binder and then calls start. The download runs on a new thread, and its result is
 * posted to the main looper, so every registered callback receives the File or null on the UI
 * thread.
 */
package base.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import base.os.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * 下载最新版本的安装包到外部存储, 完成后把文件交给回调(失败时交 null)
 */
public class DownloadService extends Service {
	/**
	 * Callbacks are kept for the service's lifetime. Each start notifies all those registered when
	 * the posted runnable runs.
	 */
	private final ArrayList<ICallbackResult> callbacks = new ArrayList<ICallbackResult>();
	private final DownloadBinder binder = new DownloadBinder();

	public interface ICallbackResult {
		public void OnBackResult(Object result);
	}

	public class DownloadBinder extends Binder {
		public void addCallback(ICallbackResult callback) {
			callbacks.add(callback);
		}

		public void start() {
			// Bound to the main looper so that the callbacks, which may touch views, run on the UI
			// thread.
			final Handler handler = new Handler(Looper.getMainLooper());
			new Thread() {
				@Override
				public void run() {
					final File file = download();
					handler.post(new Runnable() {
						@Override
						public void run() {
							for (ICallbackResult callback : callbacks) {
								callback.OnBackResult(file);
							}
						}
					});
				}
			}.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Synchronous: returns the saved file, or null on a non-200 status, a missing file name or any
	 * exception.
	 */
	File download() {
		// 只走 http: android 自带的 org.apache.http.conn.ssl 与 httpclient 的 SSL 工厂不兼容
		try (CloseableHttpClient client = HttpClients.custom().useSystemProperties().setConnectionManager(
				new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build()) {
			HttpResponse response = client.execute(new HttpGet(
					"http://appserver.example/MobiSoft/Ver_Down?cid=" + Configs.CID));
			// The file name comes from the response via Utils; a null name aborts before anything
			// is written.
			String name = Utils.getDownloadFileName(response);
			if (response.getStatusLine().getStatusCode() != 200 || name == null) {
				return null;
			}
			// Written at the root of external storage under the server's name. An existing file
			// with that name is truncated and overwritten.
			File file = new File(Environment.getExternalStorageDirectory(), name);
			try (FileOutputStream out = new FileOutputStream(file)) {
				// NetUtils.copy closes the entity's input stream; the file stream is closed by the
				// surrounding try.
				NetUtils.copy(response.getEntity().getContent(), out);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
