/*
 * One row of the excluded_packages table, identified only by its package name. getTableName
 * returns that name, which PolicyRepository uses as the package key when deleting rows, and
 * toContentValues pairs it with the given policy id. Equality and hash use only the name, and
 * equals rejects any other class, subclasses included.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;

public class ExcludedPackageItem implements RestrictAppTableSchema {
    private final String packageName;

    public ExcludedPackageItem(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getTableName() {
        return packageName;
    }

    @Override
    public ContentValues toContentValues(long policyId) {
        ContentValues values = new ContentValues();
        values.put("policy_id", policyId);
        values.put("package", packageName);
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ExcludedPackageItem.class != o.getClass()) return false;

        ExcludedPackageItem that = (ExcludedPackageItem) o;

        return packageName.equals(that.packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
