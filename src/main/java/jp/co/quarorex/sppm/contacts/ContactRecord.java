/*
 * Represents one raw contact as a required phone row plus optional name, organization, email, note
 * and group-membership rows. Records come either from the contacts provider, by reading every data
 * row of one raw contact, or from one CSV line; both paths reject a record without a phone number.
 * toOperations turns a record into an insert list that the list class packs into batches. equals
 * and hashCode compare the phone, name, organization and email, so file records can be matched
 * against provider records to find changes.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import app.util.SafeDatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds parsed contact information.
 */
public class ContactRecord {
	/**
	 * -1 marks a record built from CSV that is not yet stored in the provider.
	 */
	final long rawContactId;

	/**
	 * Required: equals, hashCode and the list's number matching dereference it without a null
	 * check.
	 */
	final PhoneRow phone;
	NameRow name;
	OrganizationRow organization;
	EmailRow email;
	NoteRow note;
	GroupMembershipRow groupMembership;

	public ContactRecord(PhoneRow phone) {
		this(-1, phone);
	}

	public ContactRecord(long rawContactId, PhoneRow phone) {
		this.rawContactId = rawContactId;
		this.phone = phone;

		// Every new record starts with this note row, so toOperations writes a note by default;
		// load later overwrites it with the provider's note, which may be null.
		final String MDM_AddressBook = "MDM_AddressBook";
		note = new NoteRow(MDM_AddressBook);
	}

	/**
	 * Shallow copy: the row objects are shared with the template, not cloned.
	 */
	public ContactRecord(ContactRecord template) {
		this.rawContactId = template.rawContactId;
		this.phone = template.phone;
		this.name = template.name;
		this.organization = template.organization;
		this.email = template.email;
		this.note = template.note;
		this.groupMembership = template.groupMembership;
	}

	/**
	 * Reads all data rows of one raw contact through its entity directory. Returns null if the
	 * query fails or no phone row is found.
	 */
	public static ContactRecord load(long rawContactId, ContentResolver resolver) {
		final Uri contactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
		final Uri dataUri = Uri.withAppendedPath(contactUri, RawContacts.Entity.CONTENT_DIRECTORY);

		final Cursor c = resolver.query(dataUri, null, null, null, null);
		if (c == null) {
			return null;
		}

		ContactRecord contact = null;
		try {
			PhoneRow phone = null;
			NameRow name = null;
			OrganizationRow organization = null;
			EmailRow email = null;
			NoteRow note = null;
			GroupMembershipRow groupMembership = null;
			while (c.moveToNext()) {
				// An entity row with a null data id is the bare raw contact with no data row
				// attached, so there is nothing to parse.
				if (c.isNull(c.getColumnIndex(RawContacts.Entity.DATA_ID))) {
					continue;
				}

				// When several rows share a MIME type the last one read wins; other types are
				// ignored.
				final String mimeType = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					phone = PhoneRow.fromCursor(c);
				} else if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
					name = NameRow.fromCursor(c);
				} else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
					organization = OrganizationRow.fromCursor(c);
				} else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
					email = EmailRow.fromCursor(c);
				} else if (CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
					note = NoteRow.fromCursor(c);
				} else if (CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
					groupMembership = GroupMembershipRow.fromCursor(c);
				}
			}

			// The finally block still closes the cursor on this early return.
			if (phone == null) {
				return null;
			}

			contact = new ContactRecord(rawContactId, phone);
			contact.name = name;
			contact.organization = organization;
			contact.email = email;
			contact.note = note;
			contact.groupMembership = groupMembership;
		} finally {
			SafeDatabaseUtils.closeCursor(c);
		}

		return contact;
	}

	/**
	 * Column layout: 0 number, 1 last name, 2 first name, 3 phonetic first, 4 phonetic last, 5
	 * company, 6 department, 7 email; columns past 7 are ignored.
	 */
	public static ContactRecord fromCsv(String[] line) {
		// Needs at least eight columns: a seven-field line has length 7 and is dropped.
		if (line.length <= 7) {
			return null;
		}

		final String number = line[0];
		if (TextUtils.isEmpty(number)) {
			return null;
		}

		final PhoneRow phone = new PhoneRow(number);
		final ContactRecord contact = new ContactRecord(phone);

		final String lastName = line[1];
		final String firstName = line[2];
		final String phoneticFirstName = line[3];
		final String phoneticLastName = line[4];

		contact.name = new NameRow(lastName, firstName, phoneticFirstName, phoneticLastName);

		final String company = line[5];
		final String department = line[6];

		contact.organization = new OrganizationRow(company, department);

		final String emailAddress = line[7];
		contact.email = new EmailRow(emailAddress);

		return contact;
	}

	/**
	 * startIndex is the position the raw-contact insert will take in the batch, and each data
	 * row's back reference points there; toBatches passes the running operation count. A record
	 * with every row set yields 7 operations: raw contact, group membership, phone, name,
	 * organization, email, note.
	 */
	public List<ContentProviderOperation> toOperations(long groupId, int startIndex) {
		final List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		final ContentProviderOperation.Builder rawContactBuilder = ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI);
		rawContactBuilder.withValue(RawContacts.ACCOUNT_TYPE, ContactWriter.ACCOUNT_TYPE);
		rawContactBuilder.withValue(RawContacts.ACCOUNT_NAME, ContactWriter.ACCOUNT_NAME);
		rawContactBuilder.withYieldAllowed(true);
		operations.add(rawContactBuilder.build());

		// Replaces this record's group membership field with a new row for groupId on every call.
		groupMembership = new GroupMembershipRow(-1, groupId);
		operations.add(groupMembership.insertWithBackReference(startIndex));

		operations.add(phone.insertWithBackReference(startIndex));

		if (name != null) {
			operations.add(name.insertWithBackReference(startIndex));
		}

		if (organization != null) {
			operations.add(organization.insertWithBackReference(startIndex));
		}

		if (email != null) {
			operations.add(email.insertWithBackReference(startIndex));
		}

		if (note != null) {
			operations.add(note.insertWithBackReference(startIndex));
		}

		return operations;
	}

	/**
	 * Note and group membership are not compared, so records differing only there count as equal;
	 * both sides need a non-null phone.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final ContactRecord that = (ContactRecord) o;

		if (!phone.equals(that.phone)) {
			return false;
		}

		if (name != null ? !name.equals(that.name) : that.name != null) {
			return false;
		}

		if (organization != null ?
				!organization.equals(that.organization) : that.organization != null) {
			return false;
		}

		return email != null ? email.equals(that.email) : that.email == null;
	}

	/**
	 * Hashes the same four rows as equals so that equal records hash alike.
	 */
	@Override
	public int hashCode() {
		int result = phone.hashCode();
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (organization != null ? organization.hashCode() : 0);
		result = 31 * result + (email != null ? email.hashCode() : 0);
		return result;
	}

}
