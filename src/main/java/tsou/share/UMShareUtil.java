/*
 * Shares plain text through the system chooser; the new-task flag lets a context that is not an
 * activity start it.
 */
package tsou.share;

import android.content.Context;
import android.content.Intent;

/**
 * 分享: 打开系统的分享选择
 */
public class UMShareUtil {
	private final Context mContext;

	public UMShareUtil(Context context) {
		mContext = context;
	}

	public void share(String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		Intent chooser = Intent.createChooser(intent, "分享到");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(chooser);
	}
}
