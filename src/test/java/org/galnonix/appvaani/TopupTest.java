/*
 * Robolectric tests for mobile top-up: listing providers for a number's country, listing a
 * provider's plans, reviewing and sending one, and sharing the receipt. Screens are opened
 * directly with the extras they read, and the user is taken from shared preferences. filled waits
 * for a list to get its adapter, and plans chains the provider list into the plan list. Balances
 * and errors are checked against the server's account records and Screens.serverFails.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.AccountPagesTest.text;
import static org.galnonix.appvaani.Screens.alert;
import static org.galnonix.appvaani.Screens.await;
import static org.galnonix.appvaani.Screens.nextStarted;
import static org.galnonix.appvaani.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TopupTest {

    /**
     * The lambda returns null until the list with that id has an adapter, and await keeps polling
     * until then.
     */
    static ListView filled(Activity activity, int id) {
        return await(() -> {
            ListView list = activity.findViewById(id);
            return list.getAdapter() != null ? list : null;
        });
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The plans of Airtel India for the number, as the provider list hands them on. */
    static ListPlansActivity plans(String user) {
        // The provider screen reads the user from preferences, so the user is written first.
        prefs().edit().putString(MainActivity.Username, user).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListServiceProvidersActivity.class)
                .putExtra("DISPLAY_NUMBER", "+919812345678").putExtra("DISPLAY_NAME", "Ravi Kumar");
        ListServiceProvidersActivity providers = open(ListServiceProvidersActivity.class, intent);
        // Clicks the first provider's row, rendered off screen. That starts ListPlansActivity,
        // which is then built from the started intent.
        ListView list = filled(providers, R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        return open(ListPlansActivity.class, nextStarted(providers));
    }

    @Test
    public void providersAreListedForTheNumbersCountryOrNone() {
        prefs().edit().putString(MainActivity.Username, "15550001").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListServiceProvidersActivity.class)
                .putExtra("DISPLAY_NUMBER", "+919812345678").putExtra("DISPLAY_NAME", "Ravi Kumar");
        ListView list = filled(open(ListServiceProvidersActivity.class, intent), R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Jio India", text(list, 1, R.id.providerName));

        ListServiceProvidersActivity none = open(ListServiceProvidersActivity.class,
                new Intent(intent).putExtra("DISPLAY_NUMBER", "+999123"));
        filled(none, R.id.list);
        assertEquals(View.VISIBLE, none.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void topUpIsReviewedSentAndItsReceiptShared() throws Exception {
        ListPlansActivity plans = plans("15550002");
        // The credit is read before sending, so the drop can be checked afterwards.
        double before = Double.parseDouble(Screens.account("15550002").getString("credit"));
        ListView list = filled(plans, R.id.list);
        // Plan 0 delivers 100 INR for 1.50 USD taken from the balance. Its SKU goes to the review
        // screen.
        assertEquals("100 INR", text(list, 0, R.id.recvValue));
        assertEquals("1.50 USD", text(list, 0, R.id.sendValue));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent review = nextStarted(plans);
        assertEquals("AIIN100", review.getStringExtra("SKU_CODE"));

        ReviewPlanAcrivity order = open(ReviewPlanAcrivity.class, review);
        ListView summary = order.findViewById(R.id.listViewId);
        // The review shows seven rows, with the provider name in row 2.
        assertEquals(7, summary.getAdapter().getCount());
        assertEquals("Airtel India", text(summary, 2, android.R.id.text2));
        // Send asks for confirmation, and the positive button sends. The receipt then opens with
        // status Sent, and the balance must be exactly 1.50 lower, within 0.001.
        order.findViewById(R.id.sendTopup).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent receipt = nextStarted(order);
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("Sent", receipt.getStringExtra("STATUS"));
        assertEquals(before - 1.50, Double.parseDouble(Screens.account("15550002").getString("credit")), 0.001);

        ReceiptActivity shown = open(ReceiptActivity.class, receipt);
        ListView rows = shown.findViewById(R.id.listViewId);
        // The receipt has eight rows, the last showing the date handed on as the DATE extra.
        assertEquals(8, rows.getAdapter().getCount());
        assertEquals("Date", text(rows, 7, android.R.id.text1));
        assertEquals(receipt.getStringExtra("DATE"), text(rows, 7, android.R.id.text2));
        // freshFileProvider runs before the press. Share writes screenshot.png into the app's
        // pictures folder and offers it through a chooser as a content URI.
        Screens.freshFileProvider();
        shown.findViewById(R.id.sendTopup).performClick();
        Intent chooser = nextStarted(shown);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content", ((android.net.Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue(new File(shown.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "screenshot.png").exists());

        // The home page's receipts page, at position 6, lists the top-up under the contact's name.
        HomePageActivity home = HomePageTest.home("15550002", "0");
        ListView receipts = AccountPagesTest.open(home, 6);
        assertEquals("Ravi Kumar", text(receipts, 0, R.id.img));
    }

    @Test
    public void serverErrorsEndTheWaitWithAnAlert() throws Exception {
        String unavailable = "Service not available.Please try after some time.";
        try {
            Screens.serverFails("/mobile/dingconnect/getProviders.php");
            prefs().edit().putString(MainActivity.Username, "15550001").commit();
            open(ListServiceProvidersActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListServiceProvidersActivity.class)
                    .putExtra("DISPLAY_NUMBER", "+919812345678").putExtra("DISPLAY_NAME", "Ravi Kumar"));
            assertEquals(unavailable, alert());
            // Cleared between steps, so only the next endpoint fails.
            Screens.serverFails(null);

            Screens.serverFails("/mobile/dingconnect/getProductsv2.php");
            plans("15550001");
            assertEquals(unavailable, alert());
            Screens.serverFails(null);

            ListPlansActivity plans = plans("15550001");
            ListView list = filled(plans, R.id.list);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            ReviewPlanAcrivity order = open(ReviewPlanAcrivity.class, nextStarted(plans));
            Screens.serverFails("/mobile/dingconnect/sendTopupAndroidv2.php");
            order.findViewById(R.id.sendTopup).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(unavailable, alert());
        } finally {
            Screens.serverFails(null);
        }
    }

    @Test
    public void topUpTheBalanceCannotPayIsRefused() {
        // This account cannot pay plan 1. The send press alone ends in the insufficient-credit
        // alert, with no confirmation press.
        ListPlansActivity plans = plans("15550005");
        ListView list = filled(plans, R.id.list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ReviewPlanAcrivity order = open(ReviewPlanAcrivity.class, nextStarted(plans));
        order.findViewById(R.id.sendTopup).performClick();
        assertEquals("Insufficient Vaani credits to send topup.", alert());
    }
}
