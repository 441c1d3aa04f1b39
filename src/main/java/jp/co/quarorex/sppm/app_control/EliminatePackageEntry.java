/*
 * Wraps one package name as a RestrictAppTableSchema row and turns it into ContentValues that pair
 * a caller-supplied policy id with that name. Equality and hashing use only the package name, so
 * entries with the same name collapse in hash-based collections.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;

public class EliminatePackageEntry implements RestrictAppTableSchema {
    private final String packageName;

    public EliminatePackageEntry(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getTableName() {
        return packageName;
    }

    @Override
    public ContentValues toContentValues(long id) {
        final ContentValues value = new ContentValues();
        value.put("policy_id", id);
        value.put("package", packageName);
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null)
            return false;
        // An exact class match means a subclass instance never equals this one, which keeps equals
        // symmetric.
        if (EliminatePackageEntry.class != o.getClass())
            return false;

        final EliminatePackageEntry other = (EliminatePackageEntry) o;
        // パッケージ名だけを比べる
        return packageName.equals(other.packageName);
    }

    @Override
    public int hashCode() {
        // Built from the same single field that equals compares, so equal entries always share a
        // hash code.
        return packageName.hashCode();
    }
}
