/*
 * Declares a query and a setter for a package's restricted state, and a query for whether the
 * package was eliminated.
 */
package jp.co.quarorex.sppm.app_control;

public interface PackageRestrictor {

	public boolean isRestricted(String packageName);
	
	public boolean setRestricted(String packageName, boolean isRestricted);

	public boolean isEliminated(String packageName);
	
}
