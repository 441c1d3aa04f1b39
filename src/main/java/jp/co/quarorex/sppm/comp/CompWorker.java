/*
 * Loads the user token off the main thread and hands the result to the activity's callback. When
 * the record id is 0, it turns the record name into the installer's apkUrl and launches
 * provisioning.
 */
package jp.co.quarorex.sppm.comp;

import jp.co.quarorex.sppm.loader.UserTokenLoader;
import jp.co.quarorex.sppm_setup.PostRecInfo;

class CompWorker implements Runnable {

	final CompInstaller owner;
	
	CompWorker(CompInstaller owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		UserTokenLoader loader = new UserTokenLoader(owner.activity);
		PostRecInfo result = loader.loadData();
		owner.running = false;
		((CompCallback)owner.activity).onResult(result);
		if(result.getRecId()==0) {
			owner.apkUrl = UserTokenLoader.parseUserToken(result.getRecName());
			owner.launchInstaller();
		}
	}

}
