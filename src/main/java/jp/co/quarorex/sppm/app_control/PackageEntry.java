/*
 * Represents one package name as a row of a restriction table. getTableName returns the package
 * name itself, which RestrictAppList matches against, and toContentValues pairs that name with a
 * policy id for insertion.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;

public class PackageEntry implements RestrictAppTableSchema {

	private final String packageName;
	
	public PackageEntry(String packageName) {
		this.packageName = packageName;
	}
	
	@Override
	public String getTableName() {
		return this.packageName;
	}
	
	@Override
	public ContentValues toContentValues(long policyId) {
		ContentValues cv = new ContentValues();
		cv.put("policy_id", policyId);
		cv.put("package", this.packageName);
		return cv;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		
		if(o == null) return false;
		
		Class<?> cl = o.getClass();
		// Compares exact classes, so a subclass instance never equals a PackageEntry; hashCode
		// agrees because it uses the same name.
		if(PackageEntry.class == cl) return packageName.equals(((PackageEntry)o).packageName);  
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return packageName.hashCode();
	}
}
