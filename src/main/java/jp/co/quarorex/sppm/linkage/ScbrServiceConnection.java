package jp.co.quarorex.sppm.linkage;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.velnelix.Antivirus.ipc.AntivirusStub;

/**
 * Connection to the SCBR antivirus service: sets ScbrService.antivirus while bound, so
 * waitForConnection sees it.
 */
class ScbrServiceConnection implements ServiceConnection {
	private final ScbrService service;

	ScbrServiceConnection(ScbrService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service.antivirus = AntivirusStub.asInterface(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.antivirus = null;
	}
}
