/*
 * Posts the user's feedback text as form fields named obj.uid, obj.cid and obj.content, using the
 * stored uid and Configs.CID. The only local check is that the text is not empty. The reply body
 * is read as an integer, and 1 means accepted and closes the screen.
 */
package base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.com.cn.R;
import base.os.Configs;
import base.os.XActivity;
import base.os.XApplication;
import base.task.Task;
import base.util.NetUtils;
import base.util.StringUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends XActivity {
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		((TextView) findViewById(R.id.header_title)).setText("意见反馈");
		content = (EditText) findViewById(R.id.content);
	}

	public void on_click_send(View v) {
		final String text = content.getText().toString();
		// The text is not trimmed here, so whether whitespace-only input passes depends on
		// StringUtils.isEmpty.
		if (StringUtils.isEmpty(text)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		onCreateDialog("正在提交...");
		new Task<Integer>() {
			@Override
			protected Integer doInBackground(String... p) {
				return StringUtils.toInteger(NetUtils.getPostData("http://appserver.example/MobiSoft/Feedback_Add",
						"obj.uid", XApplication.getInstance().getUid(), "obj.cid", Configs.CID, "obj.content",
						text), 0);
			}

			@Override
			protected void onPostExecute(int what, Integer result) {
				onfinishDialog();
				// Any reply other than 1, including a null result, shows the failure toast and
				// keeps the typed text so the user can resend.
				if (result != null && result == 1) {
					Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
