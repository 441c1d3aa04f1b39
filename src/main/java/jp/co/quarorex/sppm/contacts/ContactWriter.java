/*
 * Writes distributed phone book data into the contacts provider under one MDM_AddressBook account
 * and group. syncFrom is the main path: it makes sure the account exists, purges raw contacts
 * flagged deleted, loads records from the CSV file and from the provider, then applies three sets
 * of batched operations. Other methods save downloaded files into the app's contact directory and
 * queue them, or delete every raw contact of the account. Each batch goes to applyBatch on its
 * own, so a failed batch is logged and later batches still run.
 */
package jp.co.quarorex.sppm.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import app.util.Logger;
import app.util.SafeDatabaseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.quarorex.sppm.preferences.PhoneBookDistributionInfo;

/**
 * Writes contact data to address book.
 */
public class ContactWriter {
	/** User-visible label for the contacts account */
	static final String ACCOUNT_NAME = "MDM_AddressBook";
	/** Unique identifier for this type of account in Android */
	static final String ACCOUNT_TYPE = "MDM_AddressBook";

	private final Context context;

	/**
	 * The account query parameters restrict reads and deletes on this URI to raw contacts of this
	 * account.
	 */
	static final Uri rawContactsUri = RawContacts.CONTENT_URI.buildUpon()
			.appendQueryParameter(RawContacts.ACCOUNT_NAME, ACCOUNT_NAME)
			.appendQueryParameter(RawContacts.ACCOUNT_TYPE, ACCOUNT_TYPE)
			.build();
	/**
	 * The sync-adapter flag makes deletes remove rows outright instead of only flagging them as
	 * deleted.
	 */
	private static final Uri syncAdapterUri = rawContactsUri.buildUpon()
			.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
			.build();
	/**
	 * Same sync-adapter flag for groups; it has no account parameters, so only the DELETED filter
	 * narrows the delete.
	 */
	private static final Uri groupsUri = Groups.CONTENT_URI.buildUpon()
			.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
			.build();


	public ContactWriter(Context context) {
		this.context = context;
	}

	/**
	 * addAccountExplicitly returns false if the account already exists, so repeating this on every
	 * sync is harmless; a SecurityException is printed and ignored.
	 */
	private void addAccount() {
		try {
			final Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
			final AccountManager accountManager = (AccountManager) context
					.getSystemService(Context.ACCOUNT_SERVICE);
			accountManager.addAccountExplicitly(account, null, null);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call looks up the group id again, creating the group if needed.
	 */
	private void applyInserts(ContentResolver resolver, ContactRecordList recordsToInstall) {
		final List<ArrayList<ContentProviderOperation>> batchedOperations =
				recordsToInstall.toBatches(getOrCreateGroupId());
		for (ArrayList<ContentProviderOperation> batch : batchedOperations) {
			if (batch.isEmpty()) {
				continue;
			}

			try {
				// A failing batch is logged and skipped; earlier batches stay committed and later
				// ones still run.
				resolver.applyBatch(ContactsContract.AUTHORITY, batch);
			} catch (OperationApplicationException e) {
				Logger.errorStackTrace(e);
			} catch (RemoteException e) {
				Logger.errorStackTrace(e);
			}
		}
	}

	private void applyUpdates(ContentResolver resolver, ContactRecordList existingToUpdate) {
		final List<ArrayList<ContentProviderOperation>> batchedOperations =
				existingToUpdate.toBatches(getOrCreateGroupId());
		for (ArrayList<ContentProviderOperation> batch : batchedOperations) {
			if (batch.isEmpty()) {
				continue;
			}

			try {
				resolver.applyBatch(ContactsContract.AUTHORITY, batch);
			} catch (OperationApplicationException e) {
				Logger.errorStackTrace(e);
			} catch (RemoteException e) {
				Logger.errorStackTrace(e);
			}
		}
	}

	/**
	 * Updates the phone book/address book from the given file.
	 * @param file	File containing the contact data formatted in CSV
	 * @return		Returns true if successful
	 */
	public boolean syncFrom(File file) {
		// Only an IOException from reading the file gives false; provider errors are logged in the
		// apply methods and leave the result true.
		boolean succeeded = true;

		try {
			// Ensure the account exists before touching the contacts database
			addAccount();
			// Purging flagged rows before loading keeps them from being counted as existing
			// contacts.
			clearDeletedRawContacts();
			final ContentResolver resolver = context.getContentResolver();

			final ContactRecordList recordsFromFile = ContactRecordList.loadFromFile(file);
			final ContactRecordList existingContacts = ContactRecordList.loadFromProvider(resolver);
			clearDeletedGroups();

			// Three passes in order: provider records with no group membership, file records whose
			// number is absent from the provider, and file records whose number matches but whose
			// name, organization or email differ. Provider records missing from the file are left
			// untouched.
			applyInserts(resolver, existingContacts.toInserts());
			applyAdditions(resolver, recordsFromFile.excluding(existingContacts));
			applyUpdates(resolver, recordsFromFile.toUpdates(existingContacts));
		} catch (IOException ioe) {
			succeeded = false;
		}

		return succeeded;
	}

	/**
	 * Purges raw contacts of the account that are flagged as deleted.
	 */
	public void clearDeletedRawContacts() {
		final String whereClause = RawContacts.DELETED + " = ?";
		final String[] whereArgs = new String[] {"1"};
		// Goes through syncAdapterUri, so flagged raw contacts of the account are removed for
		// good.
		context.getContentResolver().delete(syncAdapterUri, whereClause, whereArgs);
	}

	/**
	 * Purges groups that are flagged as deleted.
	 */
	public void clearDeletedGroups() {
		final String whereClause = Groups.DELETED + " = ?";
		final String[] whereArgs = new String[] {"1"};
		context.getContentResolver().delete(groupsUri, whereClause, whereArgs);
	}

	/**
	 * Deletes all raw contacts associated with the account.
	 * @return	Returns true if successful
	 */
	public boolean clearAccountContacts() {
		final ContentResolver resolver = context.getContentResolver();
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		// A single delete on the account-filtered URI; without the sync-adapter flag the provider
		// only flags the rows as deleted, and clearDeletedRawContacts purges them on the next
		// sync.
		final ContentProviderOperation.Builder contactsOperation = ContentProviderOperation
				.newDelete(rawContactsUri);
		operations.add(contactsOperation.build());

		boolean succeeded = false;
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, operations);
			succeeded = true;
		} catch (OperationApplicationException e) {
			Logger.errorStackTrace(e);
		} catch (RemoteException e) {
			Logger.errorStackTrace(e);
		}

		return succeeded;
	}

	/**
	 * Looks up a group by title across all accounts and returns the first match. Otherwise inserts
	 * a visible group under this account and returns its new id, or -1 if the insert returns no
	 * URI. A SecurityException on the query falls through to the insert.
	 */
	public long getOrCreateGroupId() {
		final ContentResolver resolver = context.getContentResolver();

		final String selection = Groups.TITLE + " = ?";
		final String[] selectionArgs = new String[] {ACCOUNT_NAME};
		Cursor c = null;
		try {
			c = resolver.query(Groups.CONTENT_URI, null, selection, selectionArgs, null);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					// Returning inside try still closes the cursor in the finally block.
					return c.getLong(c.getColumnIndex(Groups._ID));
				}
			} finally {
				SafeDatabaseUtils.closeCursor(c);
			}
		}

		final ContentValues values = new ContentValues();
		values.put(Groups.TITLE, ACCOUNT_NAME);
		values.put(Groups.GROUP_VISIBLE, 1);
		values.put(Groups.NOTES, "MDM_AddressBook");
		values.put(Groups.ACCOUNT_NAME, ACCOUNT_NAME);
		values.put(Groups.ACCOUNT_TYPE, ACCOUNT_TYPE);

		final Uri uri = resolver.insert(Groups.CONTENT_URI, values);
		if (uri != null) {
			return ContentUris.parseId(uri);
		}

		return -1;
	}

	/**
	 * Same batching and error handling as applyInserts, but public.
	 */
	public void applyAdditions(ContentResolver resolver, ContactRecordList recordsToAdd) {
		final List<ArrayList<ContentProviderOperation>> batchedOperations =
				recordsToAdd.toBatches(getOrCreateGroupId());
		for (ArrayList<ContentProviderOperation> batch : batchedOperations) {
			if (batch.isEmpty()) {
				continue;
			}

			try {
				resolver.applyBatch(ContactsContract.AUTHORITY, batch);
			} catch (OperationApplicationException e) {
				Logger.errorStackTrace(e);
			} catch (RemoteException e) {
				Logger.errorStackTrace(e);
			}
		}
	}

	/**
	 * Runs only the pass for provider records that lack group membership, without reading any
	 * file.
	 */
	public void reapplyInserts() {
		final ContentResolver resolver = context.getContentResolver();

		final ContactRecordList existingContacts = ContactRecordList.loadFromProvider(resolver);

		applyInserts(resolver, existingContacts.toInserts());
	}

	/**
	 * Writes contact data file to storage area.
	 * @param fileId	Unique ID from API response
	 * @param data		String containing data file
	 * @return			Returns true if successful
	 */
	public boolean writeFile(String fileId, String data) {
		final File dir = new File(context.getFilesDir(), "contact");
		if (!dir.exists()) {
			// Returns false without writing if the directory cannot be created.
			if (!dir.mkdirs())
				return false;
		}

		boolean succeeded = true;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(dir, fileId));
			// Uses the platform default charset and overwrites any existing file with the same id.
			fos.write(data.getBytes());

			// The id joins the queue only after the bytes are written, so a failed write leaves it
			// unqueued.
			final PhoneBookDistributionInfo info = new PhoneBookDistributionInfo(context);
			info.addPhoneBookEntry(fileId);
			info.commit2();
		} catch (IOException e) {
			Logger.errorStackTrace(e);
			succeeded = false;
		} finally {
			SafeDatabaseUtils.closeStream(fos);
		}

		return succeeded;
	}

}
