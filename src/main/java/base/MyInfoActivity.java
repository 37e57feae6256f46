/*
 * Shows the user's profile in eight EditTexts and lets the header button toggle them between
 * read-only and editable. Loading goes through Utils.runTask with this activity as the Callback,
 * and onFinish fills the fields. Saving posts every field in one form request. IDS, FIELDS and the
 * values array in onFinish are parallel: position i in each must describe the same field.
 */
package base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.bean.UserInfo;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.XActivity;
import base.os.XApplication;
import base.task.Task;
import base.util.NetUtils;
import base.util.StringUtils;
import base.util.Utils;

/**
 * 我的资料: 显示, 编辑, 保存
 */
public class MyInfoActivity extends XActivity implements Callback<UserInfo> {
	/**
	 * Index i of IDS matches index i of FIELDS, e.g. index 5 is the qq box and posts as "qq".
	 * Adding a field means extending both arrays and the values array in onFinish in the same
	 * order.
	 */
	private static final int[] IDS = { R.id.userName_e, R.id.userUnit_e, R.id.phone_e, R.id.address_e,
			R.id.zipCode_e, R.id.qq_e, R.id.email_e, R.id.explain_e };
	private static final String[] FIELDS = { "realname", "company", "phone", "address", "postcode", "qq", "email",
			"des" };
	private final EditText[] editTexts = new EditText[IDS.length];
	private Button editButton;
	private boolean editing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		((TextView) findViewById(R.id.header_title)).setText("我的资料");
		for (int i = 0; i < IDS.length; i++) {
			editTexts[i] = (EditText) findViewById(IDS[i]);
		}
		editButton = (Button) findViewById(R.id.header_btn_extra);
		// Fields start disabled. This call needs editButton already looked up, because setEditing
		// sets its label.
		setEditing(false);
		onCreateDialog("正在获取数据,请稍等...");
		Utils.runTask(R.id.string_userinfo, this, "User_Json?id=", XApplication.getInstance().getUid());
	}

	@Override
	public void onFinish(UserInfo info) {
		onfinishDialog();
		if (info == null) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Built in IDS order, so values[i] goes into editTexts[i].
		String[] values = { info.realname, info.company, info.phone, info.address, info.postcode, info.qq,
				info.email, info.des };
		for (int i = 0; i < IDS.length; i++) {
			editTexts[i].setText(values[i]);
		}
	}

	private void setEditing(boolean editing) {
		this.editing = editing;
		for (EditText et : editTexts) {
			et.setEnabled(editing);
		}
		// The same header button shows "save" while editing and "edit" otherwise, and
		// on_click_edit branches on the editing flag it mirrors.
		editButton.setText(editing ? R.string.user_save : R.string.user_compile);
	}

	/** 编辑 / 保存 */
	public void on_click_edit(View v) {
		// The first click only unlocks the fields; the save request is sent on the next click.
		if (!editing) {
			setEditing(true);
			return;
		}
		// Two slots for the id plus a name/value pair per field gives 8 × 2 + 2 = 18. Field i
		// takes slots 2i+2 and 2i+3, e.g. i = 0 fills params[2] = "obj.realname" and params[3]
		// with its text, and i = 7 fills 16 and 17.
		final String[] params = new String[IDS.length * 2 + 2];
		params[0] = "obj.id";
		params[1] = XApplication.getInstance().getUid();
		for (int i = 0; i < IDS.length; i++) {
			params[i * 2 + 2] = "obj." + FIELDS[i];
			params[i * 2 + 3] = editTexts[i].getText().toString();
		}
		onCreateDialog("正在保存...");
		new Task<Integer>() {
			@Override
			protected Integer doInBackground(String... p) {
				return StringUtils.toInteger(NetUtils.getPostData("http://appserver.example/MobiSoft/User_Edit", params), 0);
			}

			@Override
			protected void onPostExecute(int what, Integer result) {
				onfinishDialog();
				if (result != null && result == 1) {
					// On failure the screen stays in edit mode, so the user can change the fields
					// and press save again.
					setEditing(false);
				}
				Toast.makeText(MyInfoActivity.this, result != null && result == 1 ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}
}
