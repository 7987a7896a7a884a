/*
 * Answers contacts queries from the static contacts array, once register has installed the
 * provider under the contacts authority. A phone-lookup URI returns the display names whose number
 * exactly equals its last path segment. A phones URI returns the number of the contact whose array
 * index is the given id. Any other URI lists every contact, with its index as _ID, no photo and
 * HAS_PHONE_NUMBER "1". Because the index is also the id, the list and the phone queries stay
 * consistent. Writes change nothing.
 */
package org.galnonix.appvaani;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's contacts provider, as the phone would have it, holding the contacts a test made:
 * the contacts, their numbers, and the look-up of a name by number.
 */
public class PhoneContacts extends ContentProvider {
    /**
     * Static, so whichever provider instance is registered serves the array from the latest
     * register call; before any call, the list query returns no rows.
     */
    static String[][] contacts = {};

    /** Registers the provider with these {name, number} contacts, in name order. */
    static void register(String[]... nameAndNumber) {
        contacts = nameAndNumber;
        // Registering again installs a new instance, which still reads the shared static array.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // Nothing to load, so creation always succeeds.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        // Matching is exact on the string: "+919812345678" finds a contact stored with the '+',
        // but "919812345678" finds none. No match gives an empty cursor, and duplicate numbers
        // give one row each.
        if (path.startsWith("/phone_lookup/")) {
            MatrixCursor names = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] contact : contacts) {
                if (contact[1].equals(uri.getLastPathSegment())) {
                    names.addRow(new Object[] {contact[0]});
                }
            }
            return names;
        }
        if (path.startsWith("/data/phones")) {
            MatrixCursor numbers = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The id comes from the first selection argument when there is one, else from the last
            // path segment. It is then used as an array index, so a non-numeric id throws
            // NumberFormatException and an id past the end throws ArrayIndexOutOfBoundsException.
            String id = args != null ? args[0] : uri.getLastPathSegment();
            numbers.addRow(new Object[] {contacts[Integer.parseInt(id)][1]});
            return numbers;
        }
        MatrixCursor all = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_URI, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        for (int i = 0; i < contacts.length; i++) {
            // The _ID is the index as a string, so a phones query with that id returns this row's
            // number.
            all.addRow(new Object[] {String.valueOf(i), contacts[i][0], null, "1"});
        }
        return all;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are served; insert, delete and update below return null or 0 and change
        // nothing.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
