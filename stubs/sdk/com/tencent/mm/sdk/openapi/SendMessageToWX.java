// Stand-in for the WeChat SDK's send-message request.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		/** Send to a chat. */
		public static final int WXSceneSession = 0;
		public WXMediaMessage message;
		public int scene;
	}
}
