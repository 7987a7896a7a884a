package org.galnonix.appvaani;

import android.app.Activity;

/**
 * Picks a contact's number for Tab1.
 */
public class SelectContacts extends Activity {
}
