/*
 * A list of restriction table entries tied to one policy id, where each entry is identified by the
 * package name from its getTableName. Subclasses supply addPackage, the table name and the content
 * URI; here these return false or null, so the base class adds nothing by itself. toContentValues
 * turns the entries into insert rows once a policy id is set.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RestrictAppList extends ArrayList<RestrictAppTableSchema> implements BaseColumns{

	/**
	 * -1 means no policy is assigned yet.
	 */
	private long policyId;
	
	RestrictAppList() {
		this(-1);
	}
	
	/**
	 * addPackage is dispatched to the subclass override even during construction, so
	 * PackageRestrictList fills itself through this constructor.
	 */
	RestrictAppList(String... packages) {
		this(-1);
		if(packages==null) return;
		for(String packageName : packages) {
			addPackage(packageName);
		}
	}
	
	RestrictAppList(long policyId) {
		this.policyId = policyId;
	}
	
	void setPolicyId(long policyId) {
		this.policyId = policyId;
	}
	
	public boolean addPackage(String packageName) {
		return false;
	}
	
	public String getTableName() {
		return null;
	}
	
	public Uri getContentUri() {
		return null;
	}
	
	public ContentValues[] toContentValues() {
		
		if(isEmpty()) return new ContentValues[0];
		
		// Without a policy id the rows would have nothing to link to, so an empty array is
		// returned.
		if(policyId==-1) return new ContentValues[0];
		
		ContentValues[] entries = new ContentValues[size()];
		
		int n = 0;
		for(RestrictAppTableSchema entity : this) {
			entries[n++] = entity.toContentValues(policyId);
		}
		
		return entries;
	}

	/**
	 * A null name matches only a null entry; any other name matches an entry whose getTableName
	 * equals it.
	 */
	public boolean containsPackage(String packageName) {
		for(RestrictAppTableSchema entity : this) {
			if(entity==null && packageName==null) {
				return true;
	
			} else if(packageName!=null && entity!=null && TextUtils.equals(entity.getTableName(), packageName)) {
				return true;
			}
		}
		
		for(RestrictAppTableSchema entity : this) {
			if(packageName==null) {
				if(entity==null) return true;
				
			} else {
				if(entity!=null && TextUtils.equals(entity.getTableName(), packageName)) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Matching uses equals, so PackageEntry items compare by name; the result has no policy id
	 * set.
	 */
	public RestrictAppList subtract(RestrictAppList c) {
		
		RestrictAppList subtracted = new RestrictAppList();
		
		for(RestrictAppTableSchema entity : this) {
			if(!c.contains(entity)) subtracted.add(entity);
		}
		
		return subtracted;
	}
	
	public List<String> getPackageNames() {
		List<String> packageNames = new ArrayList<String>();
		
		for(RestrictAppTableSchema entity : this) {
			packageNames.add(entity.getTableName());
		}
		
		return packageNames;
	}
	
	public Set<String> getPackageNameSet() {
		// The TreeSet sorts the names and drops duplicates, unlike getPackageNames.
		Set<String> packageNames = new TreeSet<String>();
		
		for(RestrictAppTableSchema entity : this) {
			packageNames.add(entity.getTableName());
		}
		
		return packageNames;
	}
}
