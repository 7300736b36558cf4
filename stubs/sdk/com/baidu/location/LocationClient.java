// Stand-in for the Baidu location SDK's LocationClient (the phone's location service). getLocation
// answers each listener with the city of the phone's last known position, as the SDK's JSON reply
// {"content":{"addr":{"city":...}}}, or with null when there is no fix or no address for it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<ReceiveListener> listeners = new ArrayList<ReceiveListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void addRecerveListener(ReceiveListener listener) {
		listeners.add(listener);
	}

	public void removeReceiveListeners() {
		listeners.clear();
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/** Returns 0 when a request was made, 1 when the client is not started. */
	public int getLocation() {
		if (!started)
			return 1;
		String reply = city();
		for (ReceiveListener listener : new ArrayList<ReceiveListener>(listeners))
			listener.onReceive(reply);
		return 0;
	}

	private String city() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (fix == null)
				return null;
			List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found == null || found.isEmpty() || found.get(0).getLocality() == null)
				return null;
			return new JSONObject().put("content", new JSONObject().put("addr",
					new JSONObject().put("city", found.get(0).getLocality()))).toString();
		} catch (SecurityException | IOException | JSONException e) {
			return null;
		}
	}
}
