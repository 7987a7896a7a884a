/*
 * Drives the home screen's contact list against the PhoneContacts provider. The provider is reset
 * before each test and answers both the list and the number-to-name lookups. The page, row and tap
 * helpers open the screen with contacts permission, read a row as "text1 text2" and click a row.
 * The tests cover the letter index, switching between recent calls and contacts, and the rate and
 * top-up screen opened from a contact. They also check that a recent call is called back according
 * to its type, and that the recents page names its calls. Screens.nextStarted and Screens.alert
 * poll the main looper, because the app answers taps with background work.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.HomePageTest.home;
import static org.galnonix.appvaani.Screens.alert;
import static org.galnonix.appvaani.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.galnonix.appvaani.model.DBHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MakeCallPageTest {

    /**
     * Four contacts are registered before every test; a test that needs others calls register
     * again, which replaces the static array.
     */
    @Before
    public void contacts() {
        PhoneContacts.register(new String[] {"Ana Silva", "+15550002"}, new String[] {"Ben Okafor", "+15550003"},
                new String[] {"Ravi Kumar", "+919812345678"}, new String[] {"Zed Unknown", "+9991234"});
    }

    /**
     * The grant comes before the screen opens; without it the "Need Permissions" alert shows
     * instead of the list, as the first test checks.
     */
    static HomePageActivity page() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return home("15550001", "12.50");
    }

    /**
     * Builds a fresh row view from the adapter and joins its two texts with a space, so an empty
     * second text leaves a trailing space, as in "No Recent Calls ".
     */
    static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.text1)).getText() + " " + ((TextView) view.findViewById(R.id.text2)).getText();
    }

    @Test
    public void withoutContactsPermissionTheAlertLogsOut() {
        // Opens the home screen without granting READ_CONTACTS.
        HomePageActivity activity = home("15550001", "12.50");
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Permissions", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactsAreListedAndALetterScrollsToItsFirstContact() {
        // Builds one contact per letter: for i = 12 the name is 'M' + "lex" = "Mlex" and the
        // number is "+1555010" + 22 = "+155501022".
        String[][] many = new String[26][];
        for (int i = 0; i < 26; i++) {
            many[i] = new String[] {(char) ('A' + i) + "lex", "+1555010" + (10 + i)};
        }
        PhoneContacts.register(many);
        HomePageActivity activity = page();
        ListView list = activity.findViewById(R.id.dynamic_listview);
        assertEquals(26, list.getAdapter().getCount());
        // The contacts are registered in alphabetical order, so position 12 is the M contact.
        assertEquals("Mlex +155501022", row(list, 12));
        LinearLayout index = activity.findViewById(R.id.sideIndex);
        // The side index has one view per starting letter, 26 here.
        assertEquals(26, index.getChildCount());
        TextView letter = (TextView) index.getChildAt(12);
        assertEquals("M", letter.getText().toString());
        letter.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking "M" scrolls the list so that its first M contact, at position 12, is the first
        // one visible.
        assertEquals(12, list.getFirstVisiblePosition());
    }

    /**
     * The row's position is also passed as its id.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void recentCallsSwitchShowsLoggedCallsOrNoneAndBack() {
        HomePageActivity activity = page();
        ListView list = activity.findViewById(R.id.dynamic_listview);
        // With the call log empty, the recent-calls view holds the single placeholder row, whose
        // second text is empty.
        activity.findViewById(R.id.search_user).performClick();
        assertEquals("No Recent Calls ", row(list, 0));
        // Tapping the placeholder row opens the dialer.
        tap(list, 0);
        assertEquals(CallPhoneDrawer.class.getName(), nextStarted(activity).getComponent().getClassName());

        // After a call is logged, switching to recent calls again rebuilds the list. The number
        // resolves to a contact name through the provider's phone lookup, and the second text
        // joins time, direction and type with two spaces each.
        new DBHelper(activity).insertContact("+919812345678", "2026-12-17 08:00:00.0", "Outgoing", "Paid");
        activity.findViewById(R.id.search_user).performClick();
        assertEquals("Ravi Kumar 2026-12-17 08:00:00.0  Outgoing  Paid", row(list, 0));
        // Switching back shows the four contacts again and brings back the letter index.
        activity.findViewById(R.id.fav_user).performClick();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sideIndex).getVisibility());
    }

    @Test
    public void contactRateOpensTheCallAndTopUpChoices() {
        HomePageActivity activity = page();
        ListView list = activity.findViewById(R.id.dynamic_listview);
        // Position 2 is the third registered contact; its number and name travel as extras.
        tap(list, 2);
        Intent choices = nextStarted(activity);
        assertEquals("+919812345678", choices.getStringExtra("DISPLAY_NUMBER"));
        assertEquals("Ravi Kumar", choices.getStringExtra("DISPLAY_NAME"));
        // Started activities are only recorded, so the rate screen is built from the captured
        // intent.
        Make_Call_Activity screen = Robolectric.buildActivity(Make_Call_Activity.class, choices).setup().get();
        assertEquals("India: $0.0150 per minute", ((TextView) screen.findViewById(R.id.label3)).getText().toString());
        screen.findViewById(R.id.dial_call).performClick();
        assertEquals(MakeSIPCallFromRecents.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The callee is kept without the leading '+'.
        assertEquals("919812345678", MakeSIPCallFromRecents.callee);
        screen.findViewById(R.id.sendTopup).performClick();
        Intent topup = nextStarted(screen);
        assertEquals(ListServiceProvidersActivity.class.getName(), topup.getComponent().getClassName());
        assertEquals("+919812345678", topup.getStringExtra("DISPLAY_NUMBER"));

        // onResume is called directly, as when the user comes back to the home screen, before the
        // list is tapped again.
        activity.onResume();
        // The fourth contact's number cannot be placed; the alert asks to check it, and the list
        // stays enabled so the user can retry.
        tap(list, 3);
        assertEquals("Please check the number you wish to dial.", alert());
        assertTrue(list.isEnabled());
        // networkStatus is static and outlives the test, so it is reset to true in finally even if
        // the assertion fails.
        MainActivity.networkStatus = false;
        try {
            tap(list, 2);
            assertEquals("Active internet connection is not available.", alert());
        } finally {
            MainActivity.networkStatus = true;
        }
    }

    @Test
    public void aLocalNumberInAnUnlistedCountryIsToBeChecked() {
        // Replaces the contacts with one number that has no leading '+', and sets the network
        // country ISO, before the screen opens.
        PhoneContacts.register(new String[] {"Lee Local", "0201234567"});
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setNetworkCountryIso("um");
        ListView list = page().findViewById(R.id.dynamic_listview);
        tap(list, 0);
        assertEquals("Please check the number you wish to dial.", alert());
        assertTrue(list.isEnabled());
    }

    @Test
    public void recentCallsCallBackByTheirTypeAndTheDialerOpens() {
        HomePageActivity activity = page();
        // The three calls are logged with rising times. Recent calls lists the newest first, so
        // position 0 is the video call, 1 the audio call and 2 the paid call.
        DBHelper calls = new DBHelper(activity);
        calls.insertContact("+15550002", "2026-12-17 08:00:00.0", "Outgoing", "Paid");
        calls.insertContact("+15550003", "2026-12-17 08:01:00.0", "Outgoing", "Audio");
        calls.insertContact("+919812345678", "2026-12-17 08:02:00.0", "Incoming", "Video");
        ListView list = activity.findViewById(R.id.dynamic_listview);
        activity.findViewById(R.id.search_user).performClick();
        tap(list, 0);
        assertEquals(VideoCallActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("919812345678", VideoCallActivity.caller);
        // After the three inserts and the first callback, the log holds four records.
        assertEquals(4, new DBHelper(activity).getCdrs().size());
        tap(list, 1);
        assertEquals(AudioCallActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("15550003", AudioCallActivity.caller);
        tap(list, 2);
        assertEquals(MakeSIPCallFromRecents.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("15550002", MakeSIPCallFromRecents.callee);
        // The make_call button opens the dialer.
        activity.findViewById(R.id.make_call).performClick();
        assertEquals(CallPhoneDrawer.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void recentPageNamesCallsAndLooksUpTheirRate() {
        HomePageActivity activity = page();
        // "+1555" matches no contact, so its row must show the raw number.
        new DBHelper(activity).insertContact("+1555", "2026-12-17 07:00:00.0", "Outgoing", "Paid");
        new DBHelper(activity).insertContact("+919812345678", "2026-12-17 08:00:00.0", "Outgoing", "Paid");
        activity.selectItem(0, 18);
        // The recents page fills its list in the background; this polls until the list exists and
        // has an adapter.
        ListView list = Screens.await(() -> {
            ListView l = activity.findViewById(R.id.list);
            return l != null && l.getAdapter() != null ? l : null;
        });
        View first = list.getAdapter().getView(0, null, list);
        // The newest call, from a known contact, comes first and shows the contact's name; the
        // older call shows its number.
        assertEquals("Ravi Kumar", ((TextView) first.findViewById(R.id.img)).getText().toString());
        assertEquals("+1555", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.img)).getText().toString());
        list.performItemClick(first, 0, 0);
        Intent choices = nextStarted(activity);
        assertEquals(Make_Call_Activity.class.getName(), choices.getComponent().getClassName());
        // JSON_STRING carries the rate looked up for the number, which must name its country.
        assertTrue(choices.getStringExtra("JSON_STRING").contains("India"));
        assertEquals("+919812345678", choices.getStringExtra("DISPLAY_NUMBER"));
    }
}
