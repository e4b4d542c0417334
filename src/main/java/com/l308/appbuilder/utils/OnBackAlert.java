package com.l308.appbuilder.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.l308.appbuilder.R;

/**
 * Asks whether to quit when back is pressed on a screen's first page: yes finishes the app's
 * top activity (the tab screen for a tab), no leaves everything as it was.
 */
public class OnBackAlert {

	public static AlertDialog getDialog(Activity activity) {
		// A tab's activity runs inside its group, which owns the window the dialog needs.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		// top is final so the button listeners can use it.
		final Activity top = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(top);
		builder.setMessage(top.getResources().getText(R.string.onback_alert_message))
				.setPositiveButton(top.getResources().getText(R.string.onback_alert_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// This finishes top, not the activity passed in, so a tab's back press
						// closes the whole tab screen.
						top.finish();
					}
				})
				.setNegativeButton(top.getResources().getText(R.string.onback_alert_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		// The dialog is shown here, and the caller gets it only to keep or dismiss it.
		alert.show();
		return alert;
	}
}
