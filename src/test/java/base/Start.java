/*
 * Runs the app against the app server and prints the home screen: banner title, weather, channel
 * titles and bottom tabs. It waits until the grid has an adapter, the weather text is non-empty
 * and the banner is shown, so the printout reflects loaded data.
 */
package base;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import base.com.cn.R;
import base.view.AdvView2;

import java.util.ArrayList;

import org.junit.Test;

/** The start: `mvn -q test -Dtest=Start` runs the app against the stand-in server and prints the home screen. */
public class Start extends AppTestCase {

	@Test
	public void home() {
		MainActivity app = startApp();
		GridView channels = (GridView) app.findViewById(R.id.listView);
		TextView weather = (TextView) app.findViewById(R.id.weather);
		AdvView2 adv = (AdvView2) app.findViewById(R.id.adv);
		waitFor(() -> channels.getAdapter() != null && weather.length() > 0 && adv.isShown());
		System.out.println("== " + app.getString(R.string.app_name) + " ==");
		System.out.println("banner: " + ((TextView) adv.findViewById(R.id.title)).getText());
		System.out.println("weather: " + weather.getText());
		ArrayList<String> titles = new ArrayList<String>();
		for (View row : rows(channels)) {
			titles.addAll(texts(row));
		}
		System.out.println("channels: " + titles);
		System.out.println("tabs: " + texts(app.findViewById(R.id.radioGroupTab)));
		// The run fails only if the grid shows no channel titles.
		assertFalse(titles.isEmpty());
	}
}
