// Stand-in for the Sina weibo SDK's sign-in listener (see Weibo.authorize).
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {
	/** values holds "access_token" and "expires_in" (seconds). */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);
}
