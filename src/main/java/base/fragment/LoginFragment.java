/*
 * A login form that subclasses can extend. A subclass returns a layout from getSubResource, which
 * is inflated into the login container and revealed by hiding the form once the user is logged in.
 * A successful login stores the returned uid and login flag in XApplication. Without a sub layout,
 * success simply finishes the hosting activity.
 */
package base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.com.cn.R;
import base.os.Configs;
import base.os.XApplication;
import base.os.XFragment;
import base.task.Task;
import base.util.NetUtils;
import base.util.StringUtils;

/**
 * 登录; 子类在登录之后显示 getSubResource() 的界面
 */
public class LoginFragment extends XFragment implements View.OnClickListener {
	/** 子界面的容器 */
	protected ViewGroup frameLayout;
	/** 登录界面 */
	protected View loginMain;
	private EditText userName;
	private EditText password;

	/**
	 * Hook for subclasses to change the header title.
	 */
	protected String header() {
		return "登录";
	}

	/**
	 * 0 means there is no sub screen. Both init and the success handler branch on this value.
	 */
	protected int getSubResource() {
		return 0;
	}

	@Override
	protected int getResource() {
		return R.layout.fragment_login;
	}

	@Override
	protected void init() {
		frameLayout = (ViewGroup) mainView.findViewById(R.id.login_container);
		loginMain = mainView.findViewById(R.id.login_main);
		// Inflation happens before the form's views are bound and before the logged-in check, so
		// flush can hide the form over an already populated sub screen.
		if (getSubResource() != 0) {
			LayoutInflater.from(getActivity()).inflate(getSubResource(), frameLayout, true);
		}
		((TextView) loginMain.findViewById(R.id.header_title)).setText(header());
		userName = (EditText) loginMain.findViewById(R.id.load_userName);
		password = (EditText) loginMain.findViewById(R.id.load_userPw);
		loginMain.findViewById(R.id.userload_login).setOnClickListener(this);
		// A session already saved in preferences skips the form entirely.
		if (XApplication.getInstance().isLogined()) {
			flush();
		}
	}

	/** 已登录: 显示子界面 */
	protected void flush() {
		loginMain.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The user name is trimmed but the password is not, so spaces inside or around a password
		// are sent as typed.
		final String name = userName.getText().toString().trim();
		final String pwd = password.getText().toString();
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		onCreateDialog("正在登录...");
		// The task is passed to addClosable so the fragment can close it along with its other
		// resources.
		addClosable(new Task<String>() {
			@Override
			protected String doInBackground(String... params) {
				return NetUtils.getPostData("http://appserver.example/MobiSoft/User_Login", "username", name,
						"password", pwd, "cid", Configs.CID);
			}

			@Override
			protected void onPostExecute(int what, String result) {
				onfinishDialog();
				// The reply is the uid itself: "1" logs in as uid 1, while "0", a negative or
				// non-numeric body, or null all fall to the error branch.
				int uid = StringUtils.toInteger(result, 0);
				if (uid > 0) {
					XApplication.getInstance().setUid(String.valueOf(uid));
					XApplication.getInstance().setLogined(true);
					Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
					// With no sub screen the whole activity closes and control returns to the
					// screen that opened it; otherwise the form is hidden in place.
					if (getSubResource() == 0) {
						getActivity().finish();
					} else {
						flush();
					}
				} else {
					// NetUtils returns null when the request itself failed, which is told apart
					// from the server rejecting the credentials.
					Toast.makeText(getActivity(), result == null ? "登录失败" : "用户名或密码错误", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute());
	}
}
