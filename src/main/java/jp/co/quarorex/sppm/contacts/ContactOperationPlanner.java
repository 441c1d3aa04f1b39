/*
 * Plans the content-provider operations that bring an existing raw contact, copied from source,
 * into line with a target record held in other. For name, organization and email, it inserts
 * other's row when the existing one is missing, or rewrites the existing row with other's values
 * when they differ. It then makes sure the note carries the "MDM_AddressBook" tag and that a group
 * membership exists. Along the way it replaces other.note and other.groupMembership, so the target
 * record is changed as a side effect.
 */
package jp.co.quarorex.sppm.contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactOperationPlanner extends ContactRecord {

    /**
     * Target record whose rows supply the values written by the planned operations.
     */
    private final ContactRecord other;

    public ContactOperationPlanner(ContactRecord source, ContactRecord other) {
        super(source);
        this.other = other;
    }

    /**
     * Null-safe difference test. Two nulls count as equal. A null left counts as different from a
     * non-null right. Otherwise the row's own equals decides, and that equals returns false for a
     * null right.
     */
    private boolean valuesDiffer(ContactBase left, ContactBase right) {
        if (left == null) {
            return (right != null);
        }
        return !left.equals(right);
    }

    @Override
    public List toOperations(long accountGroupId, int opIndex) {
        List ops = new ArrayList();
        // A raw contact id of -1 means there is no existing contact to attach rows to, so the list
        // stays empty.
        if (rawContactId == -1) {
            return ops;
        }
        if (valuesDiffer(name, other.name)) {
            if (name == null) {
                ops.add(other.name.insertWithRawContactId(rawContactId));
            }
            else {
                // Builds an update that selects the existing row by its id and overwrites it with
                // other's values.
                ops.add(other.name.createUpdate(name));
            }
        }
        if (valuesDiffer(organization, other.organization)) {
            if (organization == null) {
                ops.add(other.organization.insertWithRawContactId(rawContactId));
            }
            else {
                ops.add(other.organization.createUpdate(organization));
            }
        }
        if (valuesDiffer(email, other.email)) {
            if (email == null) {
                ops.add(other.email.insertWithRawContactId(rawContactId));
            }
            else {
                ops.add(other.email.createUpdate(email));
            }
        }
        // Mark the contact as managed by appending the tag to its note
        if (note == null) {
            other.note = new NoteRow("MDM_AddressBook");
            ops.add(other.note.insertWithRawContactId(rawContactId));
        }
        else if (!note.containsText("MDM_AddressBook")) {
            // The tag is appended with no separator, so the note "Meeting" becomes
            // "MeetingMDM_AddressBook", written over the existing note row's id.
            other.note = new NoteRow(note.note + "MDM_AddressBook");
            ops.add(other.note.createUpdate(note));
        }
        if (groupMembership == null) {
            // A new row takes -1 as its id; the group comes from accountGroupId.
            other.groupMembership = new GroupMembershipRow(-1L, accountGroupId);
            ops.add(other.groupMembership.insertWithRawContactId(rawContactId));
        }
        return ops;
    }
}
