/*
 * Opens a fixed URL with whatever app handles ACTION_VIEW when the bound view is clicked.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlOpenListener implements View.OnClickListener {

	final RestrictAppActivity activity;
	final String url;
	
	UrlOpenListener(RestrictAppActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// Any failure, such as no activity to handle the intent, is only printed, and the click
		// does nothing.
		try {
			Uri uri = Uri.parse(this.url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
