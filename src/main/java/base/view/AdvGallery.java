/*
 * Gallery that steps one item left every four seconds after play() until close() removes the
 * pending message, and that turns each fling into a single key step.
 */
package base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import base.interfaces.XClosable;

public class AdvGallery extends Gallery implements XClosable{
	public void close() {
		if(handler!=null)
			handler.removeMessages(1);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = null;
	public AdvGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Cancels any running cycle first, so calling play() twice never leaves two self-rescheduling
	 * handlers.
	 */
	public void play(){
		close();
		handler = new Handler(){
			public void handleMessage(Message msg) {
				AdvGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				sendEmptyMessageDelayed(1, 4000);
			}
		};
		handler.sendEmptyMessageDelayed(1, 4000);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward fling (positive velocity) moves to the previous item via DPAD_LEFT; super is
		// not called, so Gallery's own momentum scroll does not run.
		onKeyDown(velocityX>0?KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return false;
	}
}
