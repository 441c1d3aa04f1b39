/*
 * Shows the message screen as a tabbed pager. onCreate appends the hub title to the activity
 * title, attaches a MessagePagerAdapter to the ViewPager and links the TabLayout to it, and a
 * back-key press finishes the activity on key-down.
 */
package jp.co.quarorex.sppm.message;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.quarorex.sppm.R;

/**
 * メッセージ画面
 * 
 */
public class MessageDeliveryActivity extends FragmentActivity {

	MessagePagerAdapter pagerAdapter;
	ViewPager viewPager;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishing on key-down consumes the event, so the default back handling never sees it.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_delivery_view);
		
		// タイトル変更
		String hubName = getString(R.string.title_hub);
		setTitle(getTitle() + " - " + hubName);

		pagerAdapter = new MessagePagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
		tabLayout.setupWithViewPager(viewPager);
	}

}
