/*
 * Base class for the app's Robolectric tests. It starts the app server once per class and resets
 * it before each test. Its helpers start activities, follow the intents those activities fire, and
 * poll the main looper until asynchronous results arrive. They also flatten view trees into lists
 * of visible texts or adapter rows for assertions to compare.
 */
package base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import base.os.XApplication;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.AppServer;

/** Starts the stand-in app server and drives the app's screens under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startServer() {
		AppServer.start();
	}

	@Before
	public void resetServer() {
		AppServer.reset();
	}

	/** Runs the main looper until the condition holds (background tasks deliver there). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 10 seconds of wall-clock time. Each pass idles the main looper before
		// testing, so queued main-thread work runs at least once even when the condition already
		// holds.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The 20 ms pause lets background threads progress between idles, which gives
				// roughly 500 passes before the deadline.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Throws an AssertionError only after the deadline has passed with the condition still
		// false; assertShows catches it to report the actual value.
		fail("timed out");
	}

	public static void waitForToast(String text) {
		// Only the latest toast counts, so a matching toast that was followed by a different one
		// never satisfies the wait.
		waitFor(() -> text.equals(toast()));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void login() {
		// Sets user id "1" locally without any server call; tests later expect stored records to
		// carry this uid.
		XApplication.getInstance().setUid("1");
		XApplication.getInstance().setLogined(true);
	}

	public static MainActivity startApp() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		// Taking the intent removes it from the queue, so each started activity can be followed
		// once; a second call yields the next one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("no activity started");
		}
		try {
			// The class comes from the intent's explicit component, and the same intent is handed
			// to the new activity so it sees the extras.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts of the visible TextViews in a view tree. */
	public static ArrayList<String> texts(View view) {
		ArrayList<String> texts = new ArrayList<String>();
		// GONE and INVISIBLE views hide their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		} else if (view instanceof TextView) {
			// Buttons and EditTexts are TextViews, so their labels and contents are included; an
			// empty text adds an empty string, as in "[返回, 详细信息, ]".
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The row views that an adapter view's adapter makes. */
	public static ArrayList<View> rows(AdapterView<?> list) {
		ArrayList<View> rows = new ArrayList<View>();
		// A ListView with a footer returns its wrapping adapter here, so the footer becomes the
		// last row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes each call build a fresh view from the adapter's current
			// data, separate from the views attached to the list.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}
}
