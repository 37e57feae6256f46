/*
 * Hosts one fragment in android.R.id.content. The fragment class is taken from the launching
 * Intent's "class" extra, and the remaining extras become its arguments. On recreation the
 * restored fragment is looked up instead of being built again.
 */
package base.os;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 显示 Intent 的 "class" 所指的 Fragment, 其余 extras 作为它的参数
 */
public class XFragmentActivity extends XActivity {
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation builds the fragment; after recreation the fragment manager has
		// already restored it with its arguments.
		if (savedInstanceState == null) {
			Bundle args = getIntent().getExtras();
			try {
				// A missing extras bundle, a missing "class" entry, or a class without a usable
				// no-argument constructor all surface as IllegalArgumentException.
				fragment = (Fragment) ((Class<?>) args.getSerializable("class")).newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
			// Removed so the fragment's arguments hold only its own parameters.
			args.remove("class");
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		} else {
			fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fragment 自己发起的请求已由 FragmentActivity 交给它
		if (fragment != null && (requestCode & 0xffff0000) == 0) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
