/*
 * Creates a PackageRestrictor for one package name and an initial restricted flag.
 */
package jp.co.quarorex.sppm.app_control;

public interface PackageRestrictorFactory {

	public PackageRestrictor create(String packageName, boolean restricted);
}
