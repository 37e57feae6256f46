/*
 * Tests the 地图 tab. The map centres on a simulated location, its overlay lists nearby companies,
 * and tapping an item opens a popup whose buttons route to the company or open its details. A
 * second test leaves the tab before any fix arrives and checks that a later location is not
 * recorded. Both tests read the fragment's fields directly.
 */
package base.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.RadioGroup;

import base.AppTestCase;
import base.MainActivity;
import base.bean.Company;
import base.com.cn.R;
import base.details.CompanyDetails;
import base.os.XApplication;
import base.view.MapPopView;

import java.time.Duration;

import org.junit.Test;

/** The 地图 tab: the map package's overlay is tapped as the map would. */
public class MapSettingsMapTest extends AppTestCase {

	@Test
	public void mapCentresOnLocationAndShowsNearbyCompanies() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(33.87);
		here.setLongitude(115.77);
		shadowOf((LocationManager) XApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		MainActivity main = startApp();
		((RadioGroup) main.findViewById(R.id.radioGroupTab)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		// The overlay fills only after companies load, so its size is polled.
		waitFor(() -> map.mItemOverlay.size() > 0);
		// The centre is in microdegrees: 33.87 × 1,000,000 gives 33870000.
		assertEquals(33870000, map.mMapView.getMapCenter().getLatitudeE6());
		assertEquals(115770000, map.mMapView.getMapCenter().getLongitudeE6());
		// within 1000 km of 亳州, but not 乌鲁木齐 (2114) nor the company without coordinates (2014)
		assertEquals(12, map.mItemOverlay.size());

		// Tapping item 0 opens the popup for that company, which is found through the parent of
		// its route button.
		map.mItemOverlay.onTap(0);
		MapPopView pop = (MapPopView) main.findViewById(R.id.btn_route).getParent();
		Company company = pop.getCompanyBean();
		assertEquals(texts(pop).get(0), company.title);
		double lat = Double.valueOf(company.maplat), lng = Double.valueOf(company.maplng);
		// After the tap the map centre moves to the company's latitude, compared to within a
		// millionth of a degree.
		assertEquals(lat, map.mMapView.getMapCenter().getLatitudeE6() / 1E6, 1E-6);

		pop.findViewById(R.id.btn_route).performClick();
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
		// The route runs from the current location to the company's coordinates.
		assertTrue(route.getDataString(), route.getDataString().contains(
				"saddr=33.87,115.77&daddr=" + lat + "," + lng));

		pop.findViewById(R.id.btn_the_company).performClick();
		CompanyDetails details = next(main);
		// The details screen loads asynchronously, so the test waits for the company's title to
		// appear.
		waitFor(() -> texts(details.getWindow().getDecorView()).contains(company.title));
	}

	@Test
	public void leavingTheMapBeforeAFixStopsLocating() {
		// The field is static, so it is cleared in case an earlier test left a fix in it.
		MapFragment.mLatitude = 0;
		MainActivity main = startApp();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radioGroupTab);
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(33.87);
		shadowOf((LocationManager) XApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		// the next scan of the location client
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Still 0 after the scan means the fragment kept no location once the tab was left.
		assertEquals(0, MapFragment.mLatitude, 0);
	}
}
