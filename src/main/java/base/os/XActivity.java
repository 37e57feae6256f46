/*
 * Base activity that gives its fragments one wait dialog, created on first use, not cancellable by
 * the user and reused with a new message later, plus a back handler that layouts bind by method
 * name.
 */
package base.os;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Activity 基类: 等待对话框, 返回按钮
 */
public class XActivity extends FragmentActivity {
	private ProgressDialog dialog;

	public void onCreateDialog(String msg) {
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
		}
		dialog.setMessage(msg);
		dialog.show();
	}

	public void onfinishDialog() {
		// With no dialog created, or none showing, this does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void on_click_back(View view) {
		finish();
	}
}
