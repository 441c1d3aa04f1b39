/*
 * Only shows the activity_add_account layout; this is the screen that the authenticator's
 * addAccount intent opens.
 */
package jp.co.quarorex.sppm.contacts.account;

import android.app.Activity;
import android.os.Bundle;

import jp.co.quarorex.sppm.R;

public class AddAccountActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_account);
	}
}
