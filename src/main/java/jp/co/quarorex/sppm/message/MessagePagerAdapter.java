package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.p0;

import java.util.ArrayList;

class MessagePagerAdapter extends p0 {

    Context context;
	ArrayList fragments;
    
	MessagePagerAdapter(Context ctx, androidx.fragment.app.u fm) {
		super(fm);
		context = ctx;
		fragments = new ArrayList();
		addTab(MessageState.UNCONFIRMED);
		addTab(MessageState.CONFIRMED);
	}
	
	private void addTab(MessageState state) {
		MessageListFragment fragment = new MessageListFragment();
		Bundle args = new Bundle();
		args.putString(MessageState.getArgKey(), state.getValue());
		fragment.j1(args);
		if (fragments != null) {
			fragments.add(fragment);
		}
	}

	@Override
	public int e() {
		return fragments.size();
	}

	@Override
	public CharSequence g(int position) {
		if (position == 0) {
			return MessageState.UNCONFIRMED.getTitle(context);
		} else {
			return MessageState.CONFIRMED.getTitle(context);
		}
	}

	@Override
	public androidx.fragment.app.l u(int position) {
		return (androidx.fragment.app.l) fragments.get(position);
	}
}
