/*
 * Drives the signed-in home screen's account pages: each test builds HomePageActivity through
 * HomePageTest.home, taps a drawer row, and lets page run the main looper so the new fragment is
 * attached before any view is read. open then polls with Screens.await until the page's list holds
 * rows, and text renders one adapter row on its own to read a single TextView. Expected strings
 * depend on what the seeded accounts hold, so each test picks its account to match, e.g. 15550001
 * with two calls and 15550005 with none. Tests that cut the network or fail an endpoint restore it
 * in finally.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.HomePageTest.home;
import static org.galnonix.appvaani.HomePageTest.page;
import static org.galnonix.appvaani.Screens.alert;
import static org.galnonix.appvaani.Screens.await;
import static org.galnonix.appvaani.Screens.login;
import static org.galnonix.appvaani.Screens.nextStarted;
import static org.galnonix.appvaani.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /** Opens a drawer row and waits for its list to fill. */
    static ListView open(HomePageActivity activity, int row) {
        ListView drawer = activity.findViewById(R.id.list_view);
        // Passing the row as both position and id mirrors a tap; rows map to pages as
        // HomePageTest's table asserts, e.g. 5 transactions, 6 receipts, 7 call records, 9 news.
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        // Idling here lets the fragment swap run, so the R.id.list found below belongs to the new
        // page rather than the previous one.
        page(activity);
        // The list is returned only once its adapter exists and holds at least one row, so a page
        // still loading is not read as empty.
        return await(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
        });
    }

    static String text(ListView list, int row, int id) {
        // A null convertView makes the adapter inflate a fresh row for that position, so any row
        // can be read without the list being laid out or scrolled.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void callRecordsShowTheAccountsCalls() {
        // The duration reads unpadded, 0:2:5 rather than 00:02:05, and R.id.img and R.id.img1 are
        // TextViews here, as the cast in text requires.
        ListView list = open(home("15550001", "12.50"), 7);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Called Destination: 14155550123", text(list, 0, R.id.img));
        assertEquals("Call Status: NO ANSWER", text(list, 0, R.id.img1));
        assertEquals("Call Duration: 0:2:5", text(list, 1, R.id.txt));
        assertEquals("Amount Spent: $0.0375", text(list, 1, R.id.txt1));
    }

    @Test
    public void transactionsShowAmountsAndDates() {
        ListView list = open(home("15550001", "12.50"), 5);
        // Only the prefix is checked, because the date that follows is not fixed by the test.
        assertTrue(text(list, 0, R.id.txt).startsWith("$5.00 purchased on: "));
    }

    @Test
    public void topupReceiptOpensItsSummaryAndShares() throws Exception {
        HomePageActivity activity = home("15550001", "12.50");
        ListView list = open(activity, 6);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.img)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Tapping a receipt must start the receipt screen with its reference in REFID; that Intent
        // is reused for every build below.
        Intent receipt = nextStarted(activity);
        assertEquals("TU1001", receipt.getStringExtra("REFID"));

        // Replaying the captured Intent makes the summary load from the same extras a real tap
        // supplies.
        ViewReceiptActivity screen = Robolectric.buildActivity(ViewReceiptActivity.class, receipt).setup().get();
        // The summary counts as ready only at exactly eight rows; row 2 pairs the label and value
        // through the built-in two-line item ids.
        ListView summary = await(() -> {
            ListView l = screen.findViewById(R.id.listViewId);
            return l.getAdapter() != null && l.getAdapter().getCount() == 8 ? l : null;
        });
        assertEquals("Provider", text(summary, 2, android.R.id.text1));
        assertEquals("Airtel India", text(summary, 2, android.R.id.text2));
        // Called just before sharing, since the share click produces a screenshot Uri through the
        // file provider; the chooser's inner intent must carry it as EXTRA_STREAM with scheme
        // content.
        Screens.freshFileProvider();
        screen.findViewById(R.id.sendTopup).performClick();
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        android.net.Uri shot = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shot.getScheme());

        // With the receipt endpoint failing, a fresh build must end in the service alert;
        // resetting to null in finally keeps the failure from reaching later tests.
        Screens.serverFails("/mobile/dingconnect/getReceipt.php");
        try {
            Robolectric.buildActivity(ViewReceiptActivity.class, receipt).setup();
            assertEquals("Service not available.Please try after some time.", alert());
        } finally {
            Screens.serverFails(null);
        }
        // An unknown reference must make the screen close itself; the lambda maps false to null so
        // await keeps polling until isFinishing is true.
        ViewReceiptActivity unknown = Robolectric.buildActivity(ViewReceiptActivity.class, new Intent(receipt).putExtra("REFID", "TU0")).setup().get();
        await(() -> unknown.isFinishing() ? true : null);
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        HomePageActivity activity = home("15550007", "4.00");
        ListView drawer = activity.findViewById(R.id.list_view);
        // Row 8 is the password page: R.id.inputUsername holds the new password and R.id.inputPwd
        // its confirmation, so differing values are refused locally with an alert.
        drawer.performItemClick(drawer.getChildAt(8), 8, 8);
        page(activity);
        type(activity, R.id.inputUsername, "newpass7");
        type(activity, R.id.inputPwd, "other");
        activity.findViewById(R.id.btnSignup).performClick();
        assertEquals("Password and Confirm Password texts do not match.", alert());
        type(activity, R.id.inputPwd, "newpass7");
        activity.findViewById(R.id.btnSignup).performClick();
        // ProgressDialog is itself an AlertDialog, so it is excluded; otherwise the spinner shown
        // during the request could be taken for the success dialog.
        AlertDialog success = await(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog) ? d : null;
        });
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Confirming signs the user out with the same result code and MESSAGE that logout gives in
        // HomePageTest.
        assertEquals(2999, shadowOf(activity).getResultCode());
        assertEquals("Signout", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));

        // A fresh login screen proves the change stuck: the old password is refused and the new
        // one opens HomePageActivity.
        MainActivity main = login(null);
        type(main, R.id.inputUsername, "15550007");
        type(main, R.id.inputPwd, "secret7");
        main.findViewById(R.id.login).performClick();
        assertEquals("Password Incorrect.", alert());
        type(main, R.id.inputUsername, "15550007");
        type(main, R.id.inputPwd, "newpass7");
        main.findViewById(R.id.login).performClick();
        assertEquals(HomePageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void newsShowsTheServersNewsNewestFirst() {
        ListView list = open(home("15550001", "12.50"), 9);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2026-12-15: Invite a friend and both of you get 50 cents of credit.", text(list, 0, R.id.txt));
    }

    @Test
    public void ratesLookUpADestinationOrAlertABadNumber() {
        HomePageActivity activity = home("15550001", "12.50");
        ListView drawer = activity.findViewById(R.id.list_view);
        drawer.performItemClick(drawer.getChildAt(10), 10, 10);
        page(activity);
        // The number keeps its + and spaces, so the page must resolve formatted input to India's
        // rate; the rate arrives asynchronously in label3.
        type(activity, R.id.inputDestination, "+91 98123 45678");
        activity.findViewById(R.id.btnOK).performClick();
        TextView rate = activity.findViewById(R.id.label3);
        await(() -> rate.getText().toString().equals("India: $0.0150 per minute"));
        type(activity, R.id.inputDestination, "999");
        activity.findViewById(R.id.btnOK).performClick();
        assertEquals("Please check the number you wish to dial.", alert());
    }

    @Test
    public void pagesShowTheirEmptyStateAndTheOfflineAlert() {
        // Account 15550005 has no call records, so row 7 must reveal its list_empty view once
        // loading finishes.
        HomePageActivity activity = home("15550005", "2.00");
        ListView drawer = activity.findViewById(R.id.list_view);
        drawer.performItemClick(drawer.getChildAt(7), 7, 7);
        page(activity);
        await(() -> activity.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
        // networkStatus is a static flag, so it is restored in finally to keep later tests from
        // starting offline.
        MainActivity.networkStatus = false;
        try {
            for (int row : new int[] {5, 6, 7, 9}) {
                drawer.performItemClick(drawer.getChildAt(row), row, row);
                page(activity);
                assertEquals("Active internet connection is not available.", alert());
            }
        } finally {
            MainActivity.networkStatus = true;
        }
    }
}
