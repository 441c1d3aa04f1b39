/*
 * Reports whether the policy hides every package in a given list, using a new
 * RestrictAppPolicyChecker on each call.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.List;

public class RestrictAppsChecker {

	private RestrictAppPolicy policy;
	private List<String> packages;
	
	public RestrictAppsChecker(RestrictAppPolicy policy, List<String> packages) {
		this.policy = policy;
		this.packages = packages;
	}
	
	public boolean isAllRestricted() {
		RestrictAppPolicyChecker checker = new RestrictAppPolicyChecker(policy);
		
		boolean isAllRestricted = true;
		
		// The loop does not stop at the first visible package, and an empty list yields true.
		for(String packageName : packages) {
			if(checker.hidePackage(packageName) == false) isAllRestricted = false;
		}

		return isAllRestricted;
	}
}
