/*
 * Lets a logged-in user change the password. The send click reads the three fields, checks them in
 * a fixed order and stops at the first failure with a toast. Only a form that passes all checks is
 * posted on a background Task, together with the stored uid. The response body is read as an
 * integer: 1 closes the screen, and any other value keeps it open.
 */
package base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.com.cn.R;
import base.os.XActivity;
import base.os.XApplication;
import base.task.Task;
import base.util.NetUtils;
import base.util.StringUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends XActivity {
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		((TextView) findViewById(R.id.header_title)).setText("修改密码");
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirm = (EditText) findViewById(R.id.confirm);
	}

	/**
	 * Checks run as old-empty, new-empty, then mismatch, and only the first failing one produces a
	 * toast. For example old "123456", new "" and confirm "x" yields the new-password message, not
	 * the mismatch.
	 */
	public void on_click_send(View v) {
		final String oldPwd = oldPassword.getText().toString();
		final String newPwd = newPassword.getText().toString();
		String toast = null;
		if (StringUtils.isEmpty(oldPwd)) {
			toast = "旧密码不能为空";
		} else if (StringUtils.isEmpty(newPwd)) {
			toast = "新密码不能为空";
		} else if (!newPwd.equals(confirm.getText().toString())) {
			toast = "两次输入的密码不一致";
		}
		if (toast != null) {
			Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress dialog opens before the task starts; onPostExecute closes it on both
		// branches, so every request ends with it dismissed.
		onCreateDialog("正在提交...");
		new Task<Integer>() {
			@Override
			protected Integer doInBackground(String... p) {
				// The server's reply body is converted with 0 passed as the fallback value, so
				// only a body that reads as 1 is treated as success.
				return StringUtils.toInteger(NetUtils.getPostData("http://appserver.example/MobiSoft/User_Pwd", "id",
						XApplication.getInstance().getUid(), "oldpwd", oldPwd, "newpwd", newPwd), 0);
			}

			@Override
			protected void onPostExecute(int what, Integer result) {
				onfinishDialog();
				// The null check comes before the comparison with 1, which unboxes the Integer.
				// Every other outcome, whether 0, another number or null, is reported with the
				// same old-password message.
				if (result != null && result == 1) {
					Toast.makeText(ChangePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ChangePasswordActivity.this, "旧密码错误", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
