/*
 * Value object for one package, turned into a row holding policy_id and package for the given
 * policy id. Equality and hash use only the package name.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;

public class PackageRecord implements RestrictAppTableSchema {
    private final String packageName;

    public PackageRecord(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getTableName() {
        // Returns the package name itself, not a fixed table name.
        return packageName;
    }

    @Override
    public ContentValues toContentValues(long policyId) {
        ContentValues values = new ContentValues();
        values.put("policy_id", Long.valueOf(policyId));
        values.put("package", packageName);
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || PackageRecord.class != o.getClass()) {
            return false;
        } else {
            PackageRecord that = (PackageRecord) o;
            return packageName.equals(that.packageName);
        }
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
