/*
 * Shows a dialog with the given message and two buttons; only the positive button posts a Message,
 * with arg1 set to 100, to the caller's Handler, while the cancel button just closes the dialog.
 */
package com.evvilix.MyView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class DialogView {
	private Handler handle = null;

	public DialogView() {
	}

	public void getDialog(final String value, Handler hand,
			final Context context) {
		handle = hand;
		new AlertDialog.Builder(context).setMessage(value)
				.setNegativeButton("取消", null).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Message msg = new Message();
								msg.arg1 = 100;
								handle.sendMessage(msg);

							}
						}).show();
	}
}
