package com.baidu.location;
import android.content.Context;
public class LocationClient {
	public LocationClient(Context context) {}
	public void addRecerveListener(ReceiveListener l) {}
	public void removeReceiveListeners() {}
	public void start() {}
	public void stop() {}
	public int getLocation() { return 0; }
}
