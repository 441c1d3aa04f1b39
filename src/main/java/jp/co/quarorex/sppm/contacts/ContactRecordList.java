package jp.co.quarorex.sppm.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.BaseColumns;

import app.util.SafeDatabaseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of ContactRecords with helpers for comparing and batching them.
 */
public class ContactRecordList extends ArrayList<ContactRecord> {

	/**
	 * Loads existing contacts from the account associated with SPPM.
	 * @return		A list of existing ContactRecords
	 * @see			ContactRecord
	 * @see			ContactRecord#load(long, android.content.ContentResolver)
	 */
	public static ContactRecordList loadFromProvider(ContentResolver resolver) {
		// One provider query per raw contact. Contacts without a phone row are skipped, and a
		// SecurityException yields an empty list.
		final ContactRecordList recordList = new ContactRecordList();
		Cursor c = null;
		final String[] projection = new String[]{BaseColumns._ID};
		try {
			c = resolver.query(ContactWriter.rawContactsUri, projection, null, null, null);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		if (c == null) {
			return recordList;
		}

		try {
			if (c.moveToFirst()) {
				do {
					final ContactRecord record = ContactRecord.load(c.getLong(0), resolver);
					if (record != null) {
						recordList.add(record);
					}
				} while (c.moveToNext());
			}
		} finally {
			SafeDatabaseUtils.closeCursor(c);
		}

		return recordList;
	}

	/**
	 * Loads contact data from the CSV file provided by SPPM.
	 * @param   file	CSV file containing data to add to the address book
	 * @return			Returns a list of all contacts in the file
	 * @see			ContactRecord
	 * @see			ContactRecord#fromCsv(String[])
	 * @throws      IOException if the file was unable to be read.
     */
	public static ContactRecordList loadFromFile(File file) throws IOException {
		final ContactRecordList recordList = new ContactRecordList();

		BufferedReader br = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(fis));

			// Keyed by phone number, so a later line replaces an earlier one with the same number
			final Map<PhoneRow, ContactRecord> contactMap = new LinkedHashMap<>();
			String line;
			while ((line = br.readLine()) != null) {
				// The -1 limit keeps trailing empty fields: "090,,,,,,," gives 8 columns and
				// passes fromCsv. There is no quoting, so a comma inside a field shifts the
				// columns.
				final String[] items = line.split(",", -1);
				final ContactRecord contact = ContactRecord.fromCsv(items);
				if (contact != null) {
					contactMap.put(contact.phone, contact);
				}
			}

			for (ContactRecord contact : contactMap.values()) {
				recordList.add(contact);
			}
		} finally {
			SafeDatabaseUtils.closeStream(br);
			SafeDatabaseUtils.closeStream(fis);
		}

		return recordList;
	}

	/**
	 * Linear scan, which makes excluding and toUpdates O(n·m).
	 */
	public boolean containsNumber(PhoneRow phoneRow) {
		for (ContactRecord record : this) {
			if (record.phone.equals(phoneRow)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Creates a list by check for the difference between this list and the param.
	 * @param minus	Set of ContactRecords to be excluded from this list.
	 * @return		A list containing all values in this set that do not appear in the param.
	 */
	public ContactRecordList excluding(ContactRecordList minus) {
		final ContactRecordList subtracted = new ContactRecordList();

		for (ContactRecord contact : this) {
			if (!minus.containsNumber(contact.phone)) {
				subtracted.add(contact);
			}
		}

		return subtracted;
	}

	/**
	 * Add all elements in this list to a new list if they have no group membership.
	 * @return	A list containing insertable data
	 */
	public ContactRecordList toInserts() {
		final ContactRecordList inserts = new ContactRecordList();

		for (ContactRecord contact : this) {
			if (contact.groupMembership == null) {
				// The same record is passed as both sides of the planner.
				inserts.add(new ContactOperationPlanner(contact, contact));
			}
		}

		return inserts;
	}

	/**
	 * Creates a list of records whose phone number appears in the param but whose other data differ.
	 * @param existing	A list to update if different
	 * @return			A list of contacts to be updated
	 */
	public ContactRecordList toUpdates(ContactRecordList existing) {
		final ContactRecordList changedRecords = new ContactRecordList();

		for (ContactRecord recordAfter : this) {
			for (ContactRecord recordBefore : existing) {
				// Only the first existing record with a matching number is paired; later
				// duplicates are ignored.
				if (recordBefore.phone.equals(recordAfter.phone)) {
					if (!recordBefore.equals(recordAfter)) {
						changedRecords.add(new ContactOperationPlanner(recordBefore, recordAfter));
					}
					break;
				}
			}
		}

		return changedRecords;
	}

	/**
	 * Always ends with one trailing batch, which is empty for an empty list; callers skip empty
	 * batches.
	 */
	public List<ArrayList<ContentProviderOperation>> toBatches(long groupId) {
		final List<ArrayList<ContentProviderOperation>> batches = new ArrayList<>();
		final int MAX_OPERATIONS = 500; // maximum operations per batch

		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		int size = 0;
		for (ContactRecord contact : this) {
			// size is the operation count already in ops, so it gives this contact's raw contact
			// index.
			final List<ContentProviderOperation> contactOps = contact.toOperations(groupId, size);

			size += contactOps.size();
			// A batch never reaches 500. For example, with 7 operations per contact, 71 contacts
			// make 497 and the 72nd would make 504, so it starts a new batch.
			if (size >= MAX_OPERATIONS) {
				batches.add(ops);
				// Rebuilt with index 0 because the contact is now first in the new batch.
				ops = new ArrayList<>(contact.toOperations(groupId, 0));
				size = ops.size();
			} else {
				ops.addAll(contactOps);
			}
		}

		batches.add(ops);

		return batches;
	}

}
