/*
 * Represents a contact's structured name: family and given names plus their phonetic readings. It
 * reads the four parts from a cursor and builds insert or update operations that always write all
 * four. Equality is by the four strings alone, which lets a planner tell whether a stored name
 * differs from a wanted one.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

public class NameRow extends ContactBase {

    /**
     * All four parts are passed through orEmpty on construction, and equals and hashCode call
     * methods on each of them.
     */
    String familyName;
    String givenName;
    String phoneticFamilyName;
    String phoneticGivenName;

    /**
     * Uses -1 as the id for a row not yet stored.
     */
    public NameRow(String familyName, String givenName, String phoneticFamilyName,
            String phoneticGivenName) {
        this(-1L, familyName, givenName, phoneticFamilyName, phoneticGivenName);
    }

    public NameRow(long id, String familyName, String givenName, String phoneticFamilyName,
            String phoneticGivenName) {
        super(id);
        this.familyName = orEmpty(familyName);
        this.givenName = orEmpty(givenName);
        this.phoneticFamilyName = orEmpty(phoneticFamilyName);
        this.phoneticGivenName = orEmpty(phoneticGivenName);
    }

    /**
     * Reads "data_id" and the four name columns. Unlike the email and note readers, it does not
     * return null when the columns are null; the values go to the constructor.
     */
    static NameRow fromCursor(Cursor c) {
        long id = c.getLong(c.getColumnIndex("data_id"));
        String familyName = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
        String givenName = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        String phoneticFamilyName = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
        String phoneticGivenName = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));

        // If construction throws IllegalArgumentException, null is returned instead of propagating
        // the exception.
        try {
            return new NameRow(id, familyName, givenName, phoneticFamilyName, phoneticGivenName);
        }
        catch (IllegalArgumentException e) {
        }
        return null;
    }

    /**
     * Writes every name column, so an update replaces all four parts, not just the ones that
     * changed.
     */
    private ContentProviderOperation buildOperation(
            ContentProviderOperation.Builder builder) {
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        builder.withValue(
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, familyName);
        builder.withValue(
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, givenName);
        builder.withValue(
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
                phoneticFamilyName);
        builder.withValue(
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
                phoneticGivenName);
        return builder.build();
    }

    /**
     * The raw contact id is resolved from the result at backRefIndex within the same batch.
     */
    ContentProviderOperation insertWithBackReference(int backRefIndex) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRefIndex);
        return buildOperation(builder);
    }

    /**
     * Attaches the name to an existing raw contact given by its id.
     */
    ContentProviderOperation insertWithRawContactId(long id) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, id);
        return buildOperation(builder);
    }

    /**
     * Selects the row by values.id and writes this object's parts. Call it on the wanted name,
     * passing the stored one.
     */
    ContentProviderOperation createUpdate(NameRow values) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
        builder.withSelection(ContactsContract.Data._ID + " = ?",
                new String[]{String.valueOf(values.id)});
        return buildOperation(builder);
    }

    /**
     * Compares all four parts in order and stops at the first mismatch. The id is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (NameRow.class != o.getClass())) {
            return false;
        }

        NameRow nameRow = (NameRow) o;

        if (!familyName.equals(nameRow.familyName)) {
            return false;
        }
        if (!givenName.equals(nameRow.givenName)) {
            return false;
        }
        if (!phoneticFamilyName.equals(nameRow.phoneticFamilyName)) {
            return false;
        }

        return phoneticGivenName.equals(nameRow.phoneticGivenName);
    }

    /**
     * Combines the four hashes as ((f*31+g)*31+pf)*31+pg in wrapping int arithmetic, consistent
     * with equals.
     */
    @Override
    public int hashCode() {
        int result = familyName.hashCode();
        result = 31 * result + givenName.hashCode();
        result = 31 * result + phoneticFamilyName.hashCode();
        result = 31 * result + phoneticGivenName.hashCode();

        return result;
    }
}
