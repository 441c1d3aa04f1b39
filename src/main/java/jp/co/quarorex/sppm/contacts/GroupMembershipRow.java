/*
 * Represents a contact's membership in one group. It reads the group row id from a cursor and
 * builds insert operations that attach the contact to that group. It has no update path, so a
 * membership can only be added.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

public class GroupMembershipRow extends ContactBase {

    /**
     * Row id of the group, written as GROUP_ROW_ID.
     */
    private final long groupId;

    public GroupMembershipRow(long id, long groupId) {
        super(id);
        this.groupId = groupId;
    }

    /**
     * Any exception while reading the group id is swallowed, and null is returned instead of a
     * row.
     */
    public static GroupMembershipRow fromCursor(Cursor c) {
        long id = c.getLong(c.getColumnIndex("data_id"));
        try {
            long groupId = c.getLong(c.getColumnIndex(
                    ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));
            return new GroupMembershipRow(id, groupId);
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * The raw contact id comes from the operation at backRefIndex in the same batch.
     */
    ContentProviderOperation insertWithBackReference(int backRefIndex) {
        return ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRefIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                .build();
    }

    /**
     * Attaches the membership to an already stored raw contact by its id.
     */
    ContentProviderOperation insertWithRawContactId(long id) {
        return ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValue(ContactsContract.Data.RAW_CONTACT_ID, id)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                .build();
    }
}
