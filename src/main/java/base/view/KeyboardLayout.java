/*
 * Works out soft-keyboard visibility from the layout's bottom edge. The first layout stores the
 * bottom as the full height, and later layouts keep the largest bottom seen. A bottom below that
 * maximum counts as the keyboard showing, and a return to the maximum counts as it hiding. The
 * listener hears only the initial state and the changes between showing and hiding.
 */
package base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 报告软键盘的状态: 显示 -1, 初始 -2, 隐藏 -3
 */
public class KeyboardLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_SHOW = -1;
	public static final int KEYBOARD_STATE_INIT = -2;
	public static final int KEYBOARD_STATE_HIDE = -3;

	private boolean mHasInit;
	private boolean mHasKeyboard;
	private int mHeight;
	private onKybdsChangeListener mListener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mHasInit) {
			mHasInit = true;
			// The first bottom becomes the baseline and is reported as the initial state.
			mHeight = b;
			notify(KEYBOARD_STATE_INIT);
		} else {
			// Keeping the maximum means a taller later layout, such as after rotation, raises the
			// baseline.
			mHeight = Math.max(mHeight, b);
		}
		// Example: baseline 1920, keyboard opens and b = 1100, so SHOW is sent once; b = 1920
		// again sends HIDE. The flag suppresses repeats while the state is unchanged.
		if (!mHasKeyboard && mHeight > b) {
			mHasKeyboard = true;
			notify(KEYBOARD_STATE_SHOW);
		}
		if (mHasKeyboard && mHeight == b) {
			mHasKeyboard = false;
			notify(KEYBOARD_STATE_HIDE);
		}
	}

	private void notify(int state) {
		if (mListener != null) {
			mListener.onKeyBoardStateChange(state);
		}
	}

	public interface onKybdsChangeListener {
		public void onKeyBoardStateChange(int state);
	}
}
