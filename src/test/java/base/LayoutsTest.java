package base;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;

import base.com.cn.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Every layout that the app has inflates with the views it names. */
public class LayoutsTest extends AppTestCase {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int inflated = 0;
		for (Field f : R.layout.class.getFields()) {
			try {
				// Ids that are not among this app's resources throw NotFoundException and are
				// skipped.
				activity.getResources().getResourceName(f.getInt(null));
			} catch (Resources.NotFoundException e) {
				continue; // in R, but not a part of this app
			}
			LayoutInflater.from(activity).inflate(f.getInt(null), null);
			inflated++;
		}
		// This floor keeps the test from passing when nearly every layout is skipped.
		assertTrue(inflated > 50);
	}
}
