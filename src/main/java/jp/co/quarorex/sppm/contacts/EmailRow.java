/*
 * Represents one email data row of a contact. It reads the row from a cursor and turns it into
 * insert or update operations on the contacts Data table. All three operation builders share
 * buildOperation, so every email written is stored as a work address.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

public class EmailRow extends ContactBase {

    /**
     * Compared in equals and written as the Email DATA value.
     */
    String address;

    public EmailRow(String address) {
        this(-1L, address);
    }

    public EmailRow(long id, String address) {
        super(id);
        this.address = orEmpty(address);
    }

    /**
     * Reads the "data_id" and address columns. Returns null when the address is null, so the
     * caller treats the contact as having no email row.
     */
    static EmailRow fromCursor(Cursor c) {
        long id = c.getLong(c.getColumnIndex("data_id"));
        String address = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.Email.DATA));
        if (address != null) {
            return new EmailRow(id, address);
        }
        return null;
    }

    /**
     * Shared tail of all three builders. It sets the MIME type, forces TYPE_WORK whatever type was
     * read, and writes the address.
     */
    private ContentProviderOperation buildOperation(
            ContentProviderOperation.Builder builder) {
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        builder.withValue(ContactsContract.CommonDataKinds.Email.DATA, address);
        return builder.build();
    }

    /**
     * Takes the raw contact id from the result of the operation at backRefIndex in the same batch,
     * for contacts inserted earlier in that batch.
     */
    ContentProviderOperation insertWithBackReference(int backRefIndex) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRefIndex);
        return buildOperation(builder);
    }

    ContentProviderOperation insertWithRawContactId(long id) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, id);
        return buildOperation(builder);
    }

    /**
     * Selects the row by the argument's id but writes this object's address. For example, if
     * values has id 42 and this holds "b@x", row 42 is updated to "b@x".
     */
    ContentProviderOperation createUpdate(EmailRow values) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
        builder.withSelection(ContactsContract.Data._ID + " = ?",
                new String[]{String.valueOf(values.id)});
        return buildOperation(builder);
    }

    /**
     * Equality uses only the address and ignores id, so a row read from the database equals a new
     * row with the same address.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (EmailRow.class != o.getClass())) {
            return false;
        }

        EmailRow emailRow = (EmailRow) o;
        return address.equals(emailRow.address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
