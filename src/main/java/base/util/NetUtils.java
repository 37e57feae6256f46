/*
 * HTTP helpers built on HttpURLConnection with the same connect and read timeouts. The public
 * request methods catch every exception and report failure as null or false instead of throwing.
 * Both the GET and POST paths go through open, which escapes non-ASCII characters and spaces in
 * the URL, and through read, which accepts only status 200 and decodes the body as UTF-8.
 */
package base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.os.XApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络工具: 失败时返回 null
 */
public class NetUtils {
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/** GET, 地址由各部分拼接 */
	public static String getData(String url, String... parts) {
		try {
			HttpURLConnection conn = open(StringUtils.toString(url, StringUtils.toString(parts)));
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 表单 POST, 参数为 名,值,名,值... */
	public static String getPostData(String url, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			// Arguments are taken in name/value pairs; an unpaired trailing name is dropped, so
			// five arguments give two pairs.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Both halves are form-encoded, e.g. the value "hua&cha+9" becomes
				// "hua%26cha%2B9". A null value is sent as "name=" with nothing after it.
				body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=');
				if (keyValues[i + 1] != null) {
					body.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			// The body is written and closed before read asks for the response code, which
			// completes the request.
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) XApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// There is no active network when getActiveNetworkInfo returns null.
		return info != null && info.isConnected();
	}

	public static boolean downFile(String url, File file) {
		try {
			HttpURLConnection conn = open(url);
			// A non-200 status returns false before the file is opened, so the target is left
			// untouched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			try (OutputStream out = new FileOutputStream(file)) {
				copy(conn.getInputStream(), out);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	static HttpURLConnection open(String url) throws Exception {
		// The URL passes through encode first, so callers may pass raw non-ASCII text.
		HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** 地址中的非 ASCII 字符按 UTF-8 编码 */
	static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Only characters above 0x7f and spaces are escaped, so characters such as '?', '&',
			// '=' and existing %xx sequences are left unchanged. URLEncoder turns a space into
			// "+", so it is rewritten to "%20", and 'é' becomes "%C3%A9".
			if (c > 0x7f || c == ' ') {
				sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// A non-200 status gives the same null that the callers return on an exception.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(conn.getInputStream(), out);
		return out.toString("UTF-8");
	}

	/** 复制后关闭输入流, 出错时也关闭 */
	static void copy(InputStream in, OutputStream out) throws Exception {
		try (InputStream input = in) {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = input.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
	}
}
