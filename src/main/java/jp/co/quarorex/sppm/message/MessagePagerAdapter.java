/*
 * Supplies a view pager with two message-list pages: unconfirmed at position 0 and confirmed at
 * position 1. Each page learns its state through a fragment argument. Both fragments are created
 * up front in the constructor and handed out by index.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

class MessagePagerAdapter extends FragmentPagerAdapter {

    Context context;
	ArrayList fragments;
    
	MessagePagerAdapter(Context ctx, androidx.fragment.app.FragmentManager fm) {
		super(fm);
		context = ctx;
		fragments = new ArrayList();
		// The addTab order must match getPageTitle, which maps position 0 to unconfirmed and any
		// other position to confirmed.
		addTab(MessageState.UNCONFIRMED);
		addTab(MessageState.CONFIRMED);
	}
	
	private void addTab(MessageState state) {
		MessageListFragment fragment = new MessageListFragment();
		Bundle args = new Bundle();
		args.putString(MessageState.getArgKey(), state.getValue());
		fragment.setArguments(args);
		if (fragments != null) {
			fragments.add(fragment);
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return MessageState.UNCONFIRMED.getTitle(context);
		} else {
			return MessageState.CONFIRMED.getTitle(context);
		}
	}

	@Override
	public androidx.fragment.app.Fragment getItem(int position) {
		return (androidx.fragment.app.Fragment) fragments.get(position);
	}
}
