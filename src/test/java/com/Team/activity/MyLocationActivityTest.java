package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.Team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

/** The group editor (request 88) takes the shared place from result 89 of the location screen. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest {
	@Test
	public void submitReturns89WithTheHostsLocationAndAddress() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(114.3);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		MyLocationActivity activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "武汉市洪山区珞喻路");
		shadowOf(activity.geocoder).setFromLocation(Collections.singletonList(address));
		activity.findViewById(R.id.submitBtn).performClick();

		assertEquals(89, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("武汉市洪山区珞喻路", result.getStringExtra("address"));
		assertEquals("114.3", result.getStringExtra("mLocationX"));
		assertEquals("30.5", result.getStringExtra("mLocationY"));
	}
}
