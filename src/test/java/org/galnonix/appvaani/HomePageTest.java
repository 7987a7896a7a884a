/*
 * Verifies the signed-in home screen: the drawer's rows and their pages, the push token upload,
 * push commands broadcast to the activity, the report-issue mail and logout. home stores the user
 * in preferences, starts HomePageActivity with the balance in the Credit extra and idles the
 * looper; page idles again and returns the fragment in content_frame, which the other screen tests
 * use to read the current page. title reads the support action bar, where the tapped row's label
 * must appear.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.Screens.alert;
import static org.galnonix.appvaani.Screens.await;
import static org.galnonix.appvaani.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import org.galnonix.appvaani.fragment.ListViewsFragment;
import org.galnonix.appvaani.fragment.SubscriptionFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    static HomePageActivity home(String user, String credit) {
        // commit writes synchronously, unlike apply, so the user is in place before the activity
        // is built.
        prefs().edit().putString(MainActivity.Username, user).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("Credit", credit);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        // Idling after setup lets work posted during startup run before the caller inspects the
        // screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Fragment page(HomePageActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String title(HomePageActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    @Test
    public void homePageShowsTheBalanceAndEachDrawerRowItsPage() {
        HomePageActivity activity = home("15550001", "12.50");
        ListView drawer = activity.findViewById(R.id.list_view);
        // Thirteen rows: the table below covers rows 0 to 10, while rows 11 and 12 are exercised
        // by the report and logout tests.
        assertEquals(13, drawer.getAdapter().getCount());
        assertTrue(page(activity) instanceof ListViewsFragment);
        assertEquals("Make Call", title(activity));
        assertEquals("Balance: $12.50", ((TextView) activity.findViewById(R.id.credittext)).getText().toString());

        Class<?>[] pages = {ListViewsFragment.class, Tab5.class, SubscriptionFragment.class, paytmpayment.class,
                AdmobReward.class, TransactionActivity.class, ViewTopupReceiptFragment.class, Tab3.class,
                ResetPasswordActivity.class, NewsActivity.class, RatesActivity.class};
        for (int row = 0; row < pages.length; row++) {
            // Each row must put its class in content_frame and copy its drawer label into the
            // action bar title.
            drawer.performItemClick(drawer.getChildAt(row), row, row);
            assertEquals(pages[row], page(activity).getClass());
            TextView rowTitle = drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.title);
            assertEquals(rowTitle.getText().toString(), title(activity));
        }

        // Back must open the drawer; its slide animates, so twenty 50 ms steps give it a second,
        // with computeScroll driving each frame before isDrawerOpen is checked.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            HomePageActivity.mDrawerLayout.computeScroll();
        }
        assertTrue(HomePageActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void pushTokenReachesTheServer() throws Exception {
        home("15550001", "12.50");
        // getResult reads the token task directly, so that task must already be complete at this
        // point.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The upload happens in the background; any error reading the account counts as not
        // uploaded yet rather than failing the test.
        await(() -> {
            try {
                return token.equals(Screens.account("15550001").optString("token"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("android", Screens.account("15550001").getString("device"));
    }

    private static void command(HomePageActivity activity, String message) {
        // setPackage restricts the broadcast to this app; idling the looper delivers it before the
        // caller checks the page.
        activity.sendBroadcast(new Intent(HomePageActivity.MESSAGE_SENT_ACTION).setPackage(activity.getPackageName())
                .putExtra(HomePageActivity.MESSAGE_EXTRA, message));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushCommandsShowTheirPages() {
        HomePageActivity activity = home("15550001", "12.50");
        command(activity, "googleads");
        assertEquals(AdmobReward.class, page(activity).getClass());
        assertEquals("Free Rewards", title(activity));
        // The text after the hyphen becomes the page's voucher argument and stays in the static
        // voucher_from_push, which is why the paytmpay page shows it as well.
        command(activity, "GooglePay-VCH42");
        assertEquals("VCH42", page(activity).getArguments().getString("voucher"));
        assertEquals("Credits", title(activity));
        command(activity, "paytmpay");
        assertEquals(paytmpayment.class, page(activity).getClass());
        assertEquals("VCH42", page(activity).getArguments().getString("voucher"));
        assertEquals("Paytm Credits", title(activity));
        // Clearing the static voucher keeps it from reaching the googlepay page and later tests.
        HomePageActivity.voucher_from_push = "";
        command(activity, "googlepay");
        assertEquals(Tab5.class, page(activity).getClass());
        command(activity, "logout");
        assertEquals("Logout", title(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportIssueMailsSupportOrAlertsOffline() {
        HomePageActivity activity = home("15550001", "12.50");
        // The first call opens a chooser wrapping the support mail; offline, the same call alerts
        // instead and leaves BlankActivity in the content frame.
        activity.selectItem(11, 12);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        MainActivity.networkStatus = false;
        try {
            activity.selectItem(11, 12);
            assertEquals("Active internet connection is not available.", alert());
            assertEquals(BlankActivity.class, page(activity).getClass());
        } finally {
            MainActivity.networkStatus = true;
        }
    }

    @Test
    public void logoutSignsOutAndCloses() {
        HomePageActivity activity = home("15550001", "12.50");
        ListView drawer = activity.findViewById(R.id.list_view);
        // Logout replaces both stored credentials with nill and finishes with code 2999 and
        // MESSAGE Signout for the caller.
        drawer.performItemClick(drawer.getChildAt(12), 12, 12);
        assertEquals("nill", prefs().getString(MainActivity.Username, ""));
        assertEquals("nill", prefs().getString(MainActivity.Pwd, ""));
        assertEquals(2999, shadowOf(activity).getResultCode());
        assertEquals("Signout", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        assertTrue(activity.isFinishing());
    }
}
