/*
 * Screen for publishing a supply-or-demand post. onCreate reads the channel id, type id and header
 * title from the launching intent and binds the four input fields. on_click_send checks the
 * network and that phone, title, content and address are all non-empty, then starts
 * PublishNeedsTask off the UI thread. The task's integer result goes to the onFinish callback
 * inherited from SendIconActivity. mFooterPictureStr, filled by the parent's photo flow, is sent
 * as the picture field and is still null if no photo was picked.
 */
package base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import base.com.cn.R;
import base.interfaces.Callback;
import base.os.Configs;
import base.os.XApplication;
import base.task.Task;
import base.util.NetUtils;
import base.util.StringUtils;

public class NeedsActivity extends SendIconActivity implements Callback<Integer> {

	private EditText titleEditText;
	private EditText contentEditText;
	private EditText phone;
	private EditText address;

	private String chid;
	private String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_needs);

		// 设置Title文字
		String title = getIntent().getStringExtra("title");
		TextView tv = (TextView) findViewById(R.id.header_title);
		tv.setText(title);

		chid = getIntent().getStringExtra("id");
		typeId = getIntent().getStringExtra("typeid");

		// The parent class writes the cropped photo onto this button, so it must be assigned
		// before any photo result arrives.
		mBtnFooterPicture = (ImageButton) findViewById(R.id.btnPicture);

		titleEditText = (EditText) findViewById(R.id.bbs_report_titleET);
		contentEditText = (EditText) findViewById(R.id.bbs_report_cotentET);
		phone = (EditText) findViewById(R.id.phone);
		address = (EditText) findViewById(R.id.address);
	}

	/**
	 * The checks run in a fixed order inside do-while(false), so the first failing check breaks
	 * out with its own message. Only when every check passes are the progress dialog opened and
	 * the task started, so a toast and an upload never both happen.
	 */
	public void on_click_send(View v) {
		String toast = null;

		do {
			if (!NetUtils.isNetworkConnected()) {
				toast = getString(R.string.waiting_no_net);
				break;
			}

			if (StringUtils.isEmpty(phone.getText().toString())) {
				toast = "电话不能为空";
				break;
			}

			if (StringUtils.isEmpty(titleEditText.getText().toString())) {
				toast = "标题不能为空";
				break;
			}

			if (StringUtils.isEmpty(contentEditText.getText().toString())) {
				toast = "内容不能为空";
				break;
			}

			if (StringUtils.isEmpty(address.getText().toString())) {
				toast = "地址不能为空";
				break;
			}

			onCreateDialog("正在发布");

			// Argument order must match the str indexes read in doInBackground: 0 channel, 1 type,
			// 2 title, 3 content, 4 phone, 5 address, 6 picture.
			new PublishNeedsTask(this).execute(chid, typeId, titleEditText
					.getText().toString(), contentEditText.getText().toString(),
					phone.getText().toString(), address.getText().toString(),
					mFooterPictureStr);
		} while (false);

		if (toast != null) {
			Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
		}
	}

	class PublishNeedsTask extends Task<Integer> {

		public PublishNeedsTask(Callback<Integer> callback) {
			super(callback);
		}

		@Override
		protected Integer doInBackground(String... str) {
			final String url = "http://appserver.example/MobiSoft/Needs_Add";

			// Keys and values alternate in one flat array; the user id and CID come from
			// application state, not from the form.
			final String[] params = { "obj.chid", str[0], "obj.type", str[1],
					"obj.title", str[2], "obj.content", str[3], "obj.tel",
					str[4], "obj.uid", XApplication.getInstance().getUid(),
					"obj.cid", Configs.CID, "obj.address", str[5], "obj.logo",
					str[6] };

			String data = NetUtils.getPostData(url, params);
			// The reply body is parsed as an integer with 0 as the default; onFinish treats null
			// or 0 as failure and any other value as success.
			return StringUtils.toInteger(data, 0);
		}
	}
}
