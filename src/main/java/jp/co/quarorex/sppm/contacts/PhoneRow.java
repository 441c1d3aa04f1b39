/*
 * Represents a phone number of a contact. It keeps the number as read and also a form with hyphens
 * and spaces removed, which equality uses. Only inserts through a batch back reference are
 * offered, and they store the number as a work phone.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

public class PhoneRow extends ContactBase {

    /**
     * Written to the provider as the number was given.
     */
    final String number;
    /**
     * Used only for comparison and hashing.
     */
    final String normalizedNumber;

    public PhoneRow(String number) {
        this(-1L, number);
    }

    public PhoneRow(long id, String number) {
        super(id);
        this.number = number;
        // Removes every hyphen and space; for example, "090-1234 5678" becomes "09012345678". A
        // null number throws NullPointerException here, which fromCursor avoids by checking first.
        normalizedNumber = number.replaceAll("-| ", "");
    }

    /**
     * Returns null when the number column is null.
     */
    static PhoneRow fromCursor(Cursor c) {
        long id = c.getLong(c.getColumnIndex("data_id"));
        String number = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        if (number != null) {
            return new PhoneRow(id, number);
        }
        return null;
    }

    /**
     * Forces TYPE_WORK; the raw contact id comes from the operation at backRefIndex in the same
     * batch.
     */
    ContentProviderOperation insertWithBackReference(int backRefIndex) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRefIndex);
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number);

        return builder.build();
    }

    /**
     * Numbers equal once hyphens and spaces are removed, so "03-1234" equals "031234".
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (PhoneRow.class != o.getClass())) {
            return false;
        }

        PhoneRow phoneRow = (PhoneRow) o;

        return normalizedNumber.equals(phoneRow.normalizedNumber);

    }

    @Override
    public int hashCode() {
        return normalizedNumber.hashCode();
    }
}
