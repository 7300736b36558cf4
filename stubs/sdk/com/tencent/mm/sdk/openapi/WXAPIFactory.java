// Stand-in for the WeChat SDK's factory. The handle talks to the WeChat app (package com.tencent.mm):
// it is installed only if the PackageManager knows that package; registerApp and sendReq fail
// without it. sendReq starts WeChat's entry activity with the message in the extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context ctx, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			public boolean isWXAppInstalled() {
				try {
					ctx.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean registerApp(String id) {
				if (!isWXAppInstalled()) {
					return false;
				}
				registered = id;
				return true;
			}

			/** Like the SDK's checks: a registered app, a message, a thumbnail of at most 32 KB. */
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage m = req.message;
				if (!isWXAppInstalled() || registered == null || m == null
						|| (m.thumbData != null && m.thumbData.length > 32768)) {
					return false;
				}
				Intent intent = new Intent().setClassName(WECHAT_PACKAGE,
						WECHAT_PACKAGE + ".plugin.base.stub.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("appId", registered).putExtra("scene", req.scene)
						.putExtra("title", m.title).putExtra("description", m.description)
						.putExtra("thumbData", m.thumbData)
						.putExtra("webpageUrl", m.mediaObject.webpageUrl);
				ctx.startActivity(intent);
				return true;
			}
		};
	}
}
