/*
 * Checks how credit is bought or granted from the home screen: the $5 purchase pages, the
 * rewarded-ad counter with its free gift, the gift-credit page and the subscription upsell. Each
 * purchase is first tried while everything is unpaid and must be refused with the stored credit
 * unchanged; then the payment libraries' test switches and Screens.storeSold are turned on and the
 * credit must reach both the account and the balance label. Balances are read back through
 * Screens.account before and after each action. The @After method turns every switch off so no
 * test starts paid.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.HomePageTest.home;
import static org.galnonix.appvaani.HomePageTest.page;
import static org.galnonix.appvaani.Screens.alert;
import static org.galnonix.appvaani.Screens.await;
import static org.galnonix.appvaani.Screens.nextStarted;
import static org.galnonix.appvaani.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    @After
    public void unpaid() throws Exception {
        Screens.storeSold(false);
        com.revenuecat.purchases.PaidForTests.set(false);
        com.paytm.pgsdk.PaidForTests.set(false);
    }

    /**
     * The home screen is seeded with the account's current stored credit, so labels start from the
     * real value even after earlier purchases raised it.
     */
    static HomePageActivity openRow(String user, int row) throws Exception {
        HomePageActivity activity = home(user, Screens.account(user).getString("credit"));
        ListView drawer = activity.findViewById(R.id.list_view);
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        page(activity);
        return activity;
    }

    private static double credit(String user) throws Exception {
        // Read fresh on each call; comparisons use a 0.001 tolerance because the credit is parsed
        // as a double.
        return Double.parseDouble(Screens.account(user).getString("credit"));
    }

    /** Buys $5 on the page of that row: unpaid it is refused; paid it is credited and shown. */
    private static void buyFiveOnRow(int row) throws Exception {
        // The buyer is always 15550001; rows 1 and 3 are the two purchase pages, and both must
        // refuse an unpaid click with the same alert.
        HomePageActivity activity = openRow("15550001", row);
        double before = credit("15550001");
        activity.findViewById(R.id.buy_5).performClick();
        assertEquals("Payment was not completed. No credit was added.", alert());
        assertEquals(before, credit("15550001"), 0.001);

        // All three switches go on together, so one helper covers whichever payment path the row's
        // page takes.
        com.revenuecat.purchases.PaidForTests.set(true);
        com.paytm.pgsdk.PaidForTests.set(true);
        Screens.storeSold(true);
        activity.findViewById(R.id.buy_5).performClick();
        // The expected label is built from the prior credit, e.g. 12.50 gives Balance: $17.50 with
        // the page's two-decimal format.
        String shown = String.format("Balance: $%.2f", before + 5);
        TextView balance = activity.findViewById(R.id.label3);
        await(() -> balance.getText().toString().equals(shown));
        assertEquals(before + 5, credit("15550001"), 0.001);
        // pending back at no shows the purchase was settled now rather than left for the next
        // login, the case LoginTest covers.
        assertEquals("no", prefs().getString("pending", ""));
    }

    @Test
    public void creditsAreBoughtOnlyWhenPaid() throws Exception {
        buyFiveOnRow(1);
    }

    @Test
    public void paytmCreditsAreBoughtOnlyWhenPaid() throws Exception {
        buyFiveOnRow(3);
    }

    @Test
    public void watchedAdsAreCountedAndSixtyClaimTheReward() throws Exception {
        HomePageActivity activity = openRow("15550005", 4);
        // The counter lives in preferences, so it is reset to 0 first to make the counts below
        // exact; each btnSignup click counts one ad.
        prefs().edit().putInt("ads_watched", 0).commit();
        activity.findViewById(R.id.btnSignup).performClick();
        assertEquals("Ads watched: 1", ((TextView) activity.findViewById(R.id.label3)).getText().toString());
        activity.findViewById(R.id.btnOK).performClick();
        // After one ad the gift screen shows 59 to go with its claim button disabled, which puts
        // the threshold at 60.
        Intent few = nextStarted(activity);
        FreeGiftActivity early = Robolectric.buildActivity(FreeGiftActivity.class, few).setup().get();
        assertEquals("59", ((TextView) early.findViewById(R.id.adstogo)).getText().toString());
        assertFalse(early.findViewById(R.id.btnSignup).isEnabled());

        // 59 more clicks bring the count to 60, passed to the gift screen as the key extra.
        for (int ad = 1; ad < 60; ad++) {
            activity.findViewById(R.id.btnSignup).performClick();
        }
        activity.findViewById(R.id.btnOK).performClick();
        Intent claim = nextStarted(activity);
        assertEquals(60, claim.getIntExtra("key", 0));
        FreeGiftActivity gift = Robolectric.buildActivity(FreeGiftActivity.class, claim).setup().get();
        assertEquals("0", ((TextView) gift.findViewById(R.id.adstogo)).getText().toString());
        double before = credit("15550005");
        gift.findViewById(R.id.btnSignup).performClick();
        // The gift screen's result is not delivered by itself, so receiveResult hands it to the
        // home activity, which adds $1 to label2 and zeroes the counter.
        await(() -> gift.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gift).getResultCode());
        shadowOf(activity).receiveResult(claim, Activity.RESULT_OK, shadowOf(gift).getResultIntent());
        assertEquals(String.format("Balance: $%.2f", before + 1), ((TextView) activity.findViewById(R.id.label2)).getText().toString());
        assertEquals("Ads watched: 0", ((TextView) activity.findViewById(R.id.label3)).getText().toString());
    }

    @Test
    public void giftCreditIsShownAndClaimed() throws Exception {
        HomePageActivity activity = home("15550001", "12.50");
        // The gift-credit page is reached directly through selectItem rather than by a drawer row.
        activity.selectItem(0, 31);
        page(activity);
        TextView amount = activity.findViewById(R.id.label3);
        // The amount loads asynchronously, so the claim button's state is checked only after it
        // appears.
        await(() -> amount.getText().toString().equals("$0.75"));
        assertTrue(activity.findViewById(R.id.btnOK).isEnabled());
        activity.findViewById(R.id.btnOK).performClick();
        assertTrue(alert().startsWith("Gift credit of $0.75 added."));
    }

    @Test
    public void subscriptionUpsellsAnUnpaidUserAndActivatesAPaidOne() throws Exception {
        // For unsubscribed 15550002, row 2 starts a gate; InitialActivity built from that intent
        // forwards to UpsellActivity and finishes.
        HomePageActivity activity = openRow("15550002", 2);
        Intent gate = nextStarted(activity);
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, gate).setup().get();
        Intent upsell = nextStarted(initial);
        assertEquals(UpsellActivity.class.getName(), upsell.getComponent().getClassName());
        assertTrue(initial.isFinishing());

        UpsellActivity screen = Robolectric.buildActivity(UpsellActivity.class, upsell).setup().get();
        TextView buy = screen.findViewById(R.id.monthly_purchase);
        assertEquals("Buy MONTHLY - USD $4.99", buy.getText().toString());
        // Unpaid, a click neither marks the account subscribed nor starts any screen.
        buy.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(Screens.account("15550002").getBoolean("subscribed"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        com.revenuecat.purchases.PaidForTests.set(true);
        // A new screen is built after switching paid on, so the purchase runs with the flag
        // already set.
        UpsellActivity paid = Robolectric.buildActivity(UpsellActivity.class, upsell).setup().get();
        paid.findViewById(R.id.monthly_purchase).performClick();
        assertEquals(CallPhoneDrawer.class.getName(), nextStarted(paid).getComponent().getClassName());
        assertTrue(Screens.account("15550002").getBoolean("subscribed"));

        // Rebuilding the gate from the same intent now skips the upsell, so the subscription state
        // is read again on each start.
        InitialActivity again = Robolectric.buildActivity(InitialActivity.class, gate).setup().get();
        assertEquals(CallPhoneDrawer.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
