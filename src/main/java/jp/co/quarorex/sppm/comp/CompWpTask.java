package jp.co.quarorex.sppm.comp;

import android.content.Context;

import java.util.TimerTask;

class CompWpTask extends TimerTask {

	CompWpTask(CompWpService service, Context ctx) {
		ctx.getApplicationContext();
	}

	@Override
	public void run() {
	}
}
