/*
 * Returns the device's last known position to the caller when the user submits. submit takes the
 * newest cached fix from lastKnownLocation, looks up one address with the Geocoder and joins its
 * lines in addressText. No fresh location updates are requested.
 */
package com.Team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.Team.R;

import java.io.IOException;
import java.util.List;

/**
 * Location picker of the group editor (request 88). Submit returns result code 89 with
 * "address" (from the Geocoder) and "mLocationX"/"mLocationY" (longitude/latitude) of the last
 * known location; without a location the extras stay null and the editor drops the sharing.
 * Cancel closes without a result. The map area is a plain view.
 */
public class MyLocationActivity extends Activity {
	static final int RESULT_LOCATION = 89;

	Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_location_layout);
		geocoder = new Geocoder(this);
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		findViewById(R.id.cancleBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void submit() {
		Intent data = new Intent();
		Location location = lastKnownLocation();
		if (location != null) {
			data.putExtra("mLocationX", String.valueOf(location.getLongitude()));
			data.putExtra("mLocationY", String.valueOf(location.getLatitude()));
			try {
				// Geocoder takes latitude first, unlike the X/Y extras above; the lookup runs on
				// the main thread.
				List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					data.putExtra("address", addressText(found.get(0)));
				}
			} catch (IOException e) {
				// A failed lookup keeps the coordinates but leaves the address unset.
				e.printStackTrace();
			}
		}
		// Shown whether the fix or the lookup failed; the result code is set either way.
		if (data.getStringExtra("address") == null) {
			Toast.makeText(this, "没有获取到您的位置", Toast.LENGTH_SHORT).show();
		}
		setResult(RESULT_LOCATION, data);
		finish();
	}

	/** The newest fix of the enabled providers. */
	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		// Only enabled providers are asked, and the fix with the later time wins; for example, a
		// network fix at time 5000 beats a gps fix at 3000.
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}

	private static String addressText(Address a) {
		StringBuilder sb = new StringBuilder();
		// getMaxAddressLineIndex is the last index, or -1 when there are no lines, hence the <=;
		// lines are joined without a separator.
		for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
			sb.append(a.getAddressLine(i));
		}
		// Falls back to the locality, which may itself be null.
		return sb.length() > 0 ? sb.toString() : a.getLocality();
	}
}
