/*
 * Loads images into ImageViews. download tags the view with its address, then shows a cached
 * bitmap at once, or fetches it on a two-thread pool, caches it and posts the display to the main
 * thread. The cache and pool are static and shared by every instance, while each instance has its
 * own handler and closed flag, so closing one stops only its own pending displays.
 */
package base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: 后台下载, 内存缓存, 在主线程显示
 */
public class ImageLoader {
	/**
	 * sizeOf is not overridden, so the cache counts entries and holds at most 64 bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean closed;

	private ImageLoader() {
	}

	public static ImageLoader getInstance(Context context) {
		// Each call makes a new instance; the context is not used.
		return new ImageLoader();
	}

	public void download(final String url, final ImageView iv) {
		// The tag records the latest request for this view; a finished download whose address no
		// longer matches is dropped, so a reused view shows only its current image.
		iv.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			show(iv, bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				// A failed download is not cached and leaves the view as it is, so the next
				// request tries again.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!closed && url.equals(iv.getTag())) {
							show(iv, bitmap);
						}
					}
				});
			}
		});
	}

	private static void show(ImageView iv, Bitmap bitmap) {
		iv.setImageBitmap(bitmap);
		// A view hidden elsewhere becomes visible when its image arrives.
		iv.setVisibility(View.VISIBLE);
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection conn = NetUtils.open(url);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void close() {
		closed = true;
		// Removes displays already queued; downloads still running post later and are stopped by
		// the flag instead.
		handler.removeCallbacksAndMessages(null);
	}
}
