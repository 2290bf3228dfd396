/*
 * Offers two static helpers: one reports whether the active network is available and connected,
 * and the other shows a dialog saying there is no internet connection.
 */
package com.prilalia.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.prilalia.sdk.R;

public class InternetStatus {

	public Context mContext;

	public InternetStatus(Context context) {
		mContext = context;
	}

	public static boolean isInternetOn(Context con) {

		ConnectivityManager connect = (ConnectivityManager)
				con.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only if an active network exists and reports available, connected and
		// connected-or-connecting; no active network gives false.
		if ((connect.getActiveNetworkInfo() != null)
				&& (connect.getActiveNetworkInfo().isAvailable())
				&& (connect.getActiveNetworkInfo().isConnected())
				&& (connect.getActiveNetworkInfo().isConnectedOrConnecting())) {
			return true;
		} else {
			return false;
		}

	}

	public static void offlineAlert(Context mContext) {
		String title = mContext
				.getString(R.string.no_internet_connection);
		String message = mContext.getString(
				R.string.no_internet_connection);
		String positveButton = mContext.getString(R.string.yes);
		String negativeButton = mContext
				.getString(R.string.no);
		// Both buttons get null listeners, so either one just closes the dialog; title and message
		// come from the same string resource.
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
				.setPositiveButton(positveButton, null).setNegativeButton(negativeButton, null).show();

	}

}
