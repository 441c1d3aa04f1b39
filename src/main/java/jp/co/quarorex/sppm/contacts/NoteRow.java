/*
 * Represents the free-text note of a contact. It reads the note from a cursor, builds insert or
 * update operations, and offers a substring test. The planner uses that test to tag a contact's
 * note only once.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

public class NoteRow extends ContactBase {
    /**
     * Written as Note.NOTE and compared in equals.
     */
    String note;

    public NoteRow(String note) {
        this(-1L, note);
    }

    public NoteRow(long id, String note) {
        super(id);
        this.note = orEmpty(note);
    }

    /**
     * Returns null when the note column is null, which the planner treats as no note.
     */
    static NoteRow fromCursor(Cursor c) {
        long id = c.getLong(c.getColumnIndex("data_id"));
        String note = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.Note.NOTE));
        if (note != null) {
            return new NoteRow(id, note);
        }
        return null;
    }

    /**
     * Sets the MIME type and the note text; the same tail serves inserts and updates.
     */
    private ContentProviderOperation buildOperation(
            ContentProviderOperation.Builder builder) {
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Note.NOTE, note);
        return builder.build();
    }

    /**
     * The raw contact id comes from the operation at backRefIndex in the same batch.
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
     * Selects the stored row by values.id and overwrites it with this object's note.
     */
    public ContentProviderOperation createUpdate(NoteRow values) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
        builder.withSelection(ContactsContract.Data._ID + " = ?",
                new String[]{String.valueOf(values.id)});
        return buildOperation(builder);
    }

    /**
     * Equality is by note text only; the id is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (NoteRow.class != o.getClass())) {
            return false;
        }

        NoteRow noteRow = (NoteRow) o;
        return note.equals(noteRow.note);
    }

    @Override
    public int hashCode() {
        return note.hashCode();
    }

    /**
     * Plain case-sensitive substring test. For example, "xMDM_AddressBook" contains
     * "MDM_AddressBook".
     */
    public boolean containsText(String query) {
        return note.contains(query);
    }
}
