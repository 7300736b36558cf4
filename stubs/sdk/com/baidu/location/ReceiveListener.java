// Stand-in for the Baidu location SDK's result listener: gets the location reply as JSON, or null.
package com.baidu.location;

public interface ReceiveListener {
	void onReceive(String json);
}
