/*
 * Represents a contact's organization, with a company and a title. It reads both from a cursor and
 * builds insert or update operations through a shared tail. That tail stores the entry as a work
 * organization. Equality by company and title lets a planner decide whether to write.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

public class OrganizationRow extends ContactBase {

    /**
     * Both fields pass through orEmpty, and equals and hashCode call methods on them.
     */
    String company;
    String title;

    /**
     * Uses -1 as the id for an organization not yet stored.
     */
    public OrganizationRow(String company, String title) {
        this(-1L, company, title);
    }

    public OrganizationRow(long id, String company, String title) {
        super(id);
        this.company = orEmpty(company);
        this.title = orEmpty(title);
    }

    /**
     * Reads "data_id", company and title. Null columns are passed to the constructor, not turned
     * into a null result.
     */
    static OrganizationRow fromCursor(Cursor c) {
        long id = c.getLong(c.getColumnIndex("data_id"));
        String company = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.Organization.COMPANY));
        String title = c.getString(c.getColumnIndex(
                ContactsContract.CommonDataKinds.Organization.TITLE));
        // An IllegalArgumentException during construction yields null instead of an exception.
        try {
            return new OrganizationRow(id, company, title);
        }
        catch (IllegalArgumentException e) {
        }
        return null;
    }

    /**
     * Forces TYPE_WORK and writes both company and title, so an update always replaces both.
     */
    private ContentProviderOperation buildOperation(
            ContentProviderOperation.Builder builder) {
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
        builder.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
        builder.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, title);
        return builder.build();
    }

    /**
     * The raw contact id is taken from the result at backRefIndex in the same batch.
     */
    ContentProviderOperation insertWithBackReference(int backRefIndex) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRefIndex);
        return buildOperation(builder);
    }

    /**
     * Attaches the organization to an already stored raw contact.
     */
    ContentProviderOperation insertWithRawContactId(long id) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, id);
        return buildOperation(builder);
    }

    /**
     * Selects the row by values.id but writes this object's company and title. For example, stored
     * row 7 with target "Acme"/"Lead" is rewritten to "Acme"/"Lead".
     */
    ContentProviderOperation createUpdate(OrganizationRow values) {
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
        builder.withSelection(ContactsContract.Data._ID + " = ?",
                new String[]{String.valueOf(values.id)});
        return buildOperation(builder);
    }

    /**
     * Compares company first, then title; the id plays no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (OrganizationRow.class != o.getClass())) {
            return false;
        }

        OrganizationRow that = (OrganizationRow) o;

        if (!company.equals(that.company)) {
            return false;
        }
        return title.equals(that.title);

    }

    /**
     * Computes company.hashCode()*31 + title.hashCode() with int wraparound, in step with equals.
     */
    @Override
    public int hashCode() {
        int result = company.hashCode();
        result = 31 * result + title.hashCode();
        return result;
    }
}
