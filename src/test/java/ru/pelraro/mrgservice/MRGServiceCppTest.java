/*
 * Tests the static bridge MRGServiceCpp, using the GameTest fixture and its running game activity.
 * Each test calls a bridge method, or a delegate the bridge registered with an MRGS class, as that
 * SDK would. It then checks either the lines MRGS classes log under their tags or the strings
 * NativeCalls records for calls into native code. Recorded strings are matched whole by count and
 * callsStartingWith, and waited for with await.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import natives.GameTest;
import natives.NativeCalls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MRGServiceCppTest extends GameTest {

    /**
     * Counts exact matches, so a wrong argument in the recorded string counts as zero.
     */
    private static long count(String call) {
        return NativeCalls.calls().stream().filter(call::equals).count();
    }

    /**
     * Fields left unset keep their defaults, which is how the unpriced case below is built.
     */
    private static MRGSPurchaseItem item(String sku, String transactionId, MRGSMap dictionary) {
        MRGSPurchaseItem item = new MRGSPurchaseItem();
        item.sku = sku;
        item.transactionId = transactionId;
        item.dictionary = dictionary;
        return item;
    }

    @Test
    public void billingOfAnUnpaidStoreAnswersNativeCode() throws Exception {
        // Products come back in request order, so "gems" is at index 1.
        MRGServiceCpp.getProductsInfo(new ArrayList<String>(Arrays.asList("gold", "gems")));
        NativeCalls.await("onLoadProductsDidFinished(2)");
        assertEquals("gems", ((MRGSPurchaseItem) NativeCalls.products.get(1)).sku);
        MRGServiceCpp.buyItem("gold");
        // With billing unavailable, a purchase is answered at once with a failure, not left
        // pending.
        NativeCalls.await("onPurchaseFail(gold, Billing is unavailable)");
        MRGServiceCpp.restoreTransaction();
        MRGServiceCpp.closePayment("gold", "t-1");
        // Restore and close reach only the billing log and make no native call.
        assertEquals(List.of("restoreTransaction(): nothing to restore", "closePayment(gold, t-1)"), logged("MRGSBilling"));
        // No assertion follows, so this checks only that the call returns without throwing.
        MRGServiceCpp.addSamsungProductPrice("gold", "p-1", 0.99);
    }

    @Test
    public void billingOfAPaidStoreReachesNativeCodeWithPricesFromMicros() throws Exception {
        MRGSBilling billing = MRGSBilling.instance();
        // Calls the delegate the bridge registered, as a store would after a paid purchase. The
        // receipt JSON must reach native code unchanged.
        billing.mDelegate.purchaseComplete(billing, item("gold", "t-1", null), "{\"state\":\"paid\"}");
        NativeCalls.await("onPurchaseComplete(gold, t-1, {\"state\":\"paid\"})");
        // A null item is reported with "null" as its sku instead of failing.
        billing.mDelegate.purchaseFail(billing, null, "cancelled");
        NativeCalls.await("onPurchaseFail(null, cancelled)");

        MRGSMap dictionary = new MRGSMap();
        // The price is read from micros: 990000 / 1,000,000 = 0.99, and the currency is read from
        // price_currency_code.
        dictionary.put("price_amount_micros", "990000");
        dictionary.put("price_currency_code", "EUR");
        billing.mDelegate.loadProductsDidFinished(billing, new ArrayList<MRGSPurchaseItem>(Arrays.asList(item("gold", null, dictionary), item("gems", null, null))));
        NativeCalls.await("onLoadProductsDidFinished(2)");
        MRGSPurchaseItem priced = (MRGSPurchaseItem) NativeCalls.products.get(0);
        MRGSPurchaseItem unpriced = (MRGSPurchaseItem) NativeCalls.products.get(1);
        assertEquals(0.99, ReflectionHelpers.<Double>getField(priced, "priceValue"), 1e-9);
        assertEquals("EUR", ReflectionHelpers.getField(priced, "currencyCode"));
        // An item with no dictionary gets price 0.0 and an empty currency, not null.
        assertEquals(0.0, ReflectionHelpers.<Double>getField(unpriced, "priceValue"), 0);
        assertEquals("", ReflectionHelpers.getField(unpriced, "currencyCode"));

        // Clearing first stops the earlier "onLoadProductsDidFinished(2)" from satisfying the
        // wait. A null product list is reported as zero products.
        NativeCalls.clear();
        billing.mDelegate.loadProductsDidFinished(billing, null);
        NativeCalls.await("onLoadProductsDidFinished(0)");
    }

    @Test
    public void localPushesAreKeptByIdAndNotificationsReachNativeCode() throws Exception {
        MRGSPushNotification first = new MRGSPushNotification(1, "Energy", "Your energy is full", 1000L);
        MRGSPushNotification second = new MRGSPushNotification(2, "Chest", "A chest is ready", 2000L);
        MRGServiceCpp.addLocalPush(first);
        MRGServiceCpp.addLocalPush(second);
        // Pushes are looked up by their first constructor argument, listed in the order they were
        // added, and removed by id.
        assertSame(second, MRGServiceCpp.getLocalPush(2));
        assertEquals(List.of(first, second), MRGServiceCpp.getAllLocalPushes());
        MRGServiceCpp.removeLocalPush(1);
        assertNull(MRGServiceCpp.getLocalPush(1));
        assertEquals(List.of(second), MRGServiceCpp.getAllLocalPushes());

        // The local-push delegate and the remote-push delegate of MRGService each pass every
        // argument through, including the final flag.
        MRGSLocalPushService.sDelegate.receivedNotification(2, "Chest", "A chest is ready", true);
        NativeCalls.await("onReceivedNotification(2, Chest, A chest is ready, true)");
        MRGService.instance().mPushDelegate.clickOnNotification(7, "News", "Season 2", false);
        NativeCalls.await("onClickOnNotification(7, News, Season 2, false)");
    }

    @Test
    public void admanCallsKnownTypesAndIgnoresOthers() throws Exception {
        // Type 5 is unknown and must produce no native call. Types 1 and 2 each get "no ad", in
        // call order.
        MRGServiceCpp.admanLoadData(5);
        MRGServiceCpp.admanLoadData(1);
        MRGServiceCpp.admanLoadData(2);
        NativeCalls.await("onAdmanNoAd(2)");
        assertEquals(List.of("onAdmanNoAd(1)", "onAdmanNoAd(2)"), NativeCalls.callsStartingWith("onAdman"));

        // Type 1 maps to the showcase and type 2 to the fullscreen ad. Type 5 must log nothing, or
        // the setShowcaseTitle line would not follow releaseFullscreen.
        for (int type : new int[] {1, 2, 5}) {
            MRGServiceCpp.admanOpen(type);
            MRGServiceCpp.admanClose(type);
            MRGServiceCpp.admanRelease(type);
        }
        MRGServiceCpp.admanSetTitle("Games");
        // The first three MRGSAdvertising lines of this test come from the load calls above and
        // are skipped.
        assertEquals(List.of("openShowcase()", "closeShowcase()", "releaseShowcase()", "openFullscreen()", "closeFullscreen()", "releaseFullscreen()", "setShowcaseTitle(Games)"),
                logged("MRGSAdvertising").subList(3, 10));

        // The nested AdmanDelegate is private to the bridge, so its singleton is fetched by
        // reflection.
        MRGSAdvertising.LoadDelegate delegate = ReflectionHelpers.callStaticMethod(Class.forName("ru.pelraro.mrgservice.MRGServiceCpp$AdmanDelegate"), "instance");
        // FULLSCREEN reaches native code as 2 and SHOWCASE as 1, the same numbers the bridge takes
        // in.
        delegate.onLoadComplete(MRGSAdvertising.AdvertisingType.FULLSCREEN, true, null);
        NativeCalls.await("onAdmanLoadComplete(2, true)");
        delegate.onViewComplete(MRGSAdvertising.AdvertisingType.SHOWCASE);
        NativeCalls.await("onAdmanViewComplete(1)");
    }

    @Test
    public void analyticsAndErrorsReachMrgsInTheirForms() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "3");
        MRGServiceCpp.flurryEvent("win");
        // Parameter maps are logged in HashMap toString form, e.g. {level=3}.
        MRGServiceCpp.flurryEvent("win", params);
        MRGServiceCpp.flurryEventStart("battle", params);
        MRGServiceCpp.flurryEventStop("battle", params);
        MRGServiceCpp.sendGAEvent("shop", "buy", "gold", 5);
        MRGServiceCpp.sendGAScreen("Arena");
        MRGServiceCpp.sendGASocEvent("facebook", "share", "https://example.com");
        MRGServiceCpp.sendGATimings("load", 120, "arena", "cold");
        MRGServiceCpp.sendAFEvent("purchase", "0.99");
        // A null or empty location and a null or empty cheat reason are both sent in the short
        // form without that argument.
        MRGServiceCpp.sendHandleException("boom", null);
        MRGServiceCpp.sendHandleException("boom", "");
        MRGServiceCpp.sendHandleException("boom", "units.lua:12");
        MRGServiceCpp.markUserAsCheater(10, 11, null);
        MRGServiceCpp.markUserAsCheater(10, 11, "");
        MRGServiceCpp.markUserAsCheater(10, 11, "gold changed");
        List<String> log = logged("MRGService");
        // Only the last 15 lines are compared, so lines logged during fixture setup do not matter.
        assertEquals(List.of("flurryEvent(win)", "flurryEvent(win, {level=3})", "flurryEventStart(battle, {level=3})", "flurryEventStop(battle, {level=3})",
                "sendGAEvent(shop, buy, gold, 5)", "sendGAScreen(Arena)", "sendGASocEvent(facebook, share, https://example.com)", "sendGATimings(load, 120, arena, cold)",
                "sendAFEvent(purchase, 0.99)", "sendHandleException(boom)", "sendHandleException(boom)", "sendHandleException(boom, units.lua:12)",
                "markUserAsCheater(10, 11)", "markUserAsCheater(10, 11)", "markUserAsCheater(10, 11, gold changed)"), log.subList(log.size() - 15, log.size()));
    }

    @Test
    public void supportShowsOnTheGameAndAnswersNativeCode() throws Exception {
        // The three-argument form shows a dialog on the game with the given title and message, and
        // closing it answers native code.
        MRGServiceCpp.openMyComSupport("secret", "Payments", "I lost my gold");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Payments", shadowOf(dialog).getTitle().toString());
        assertEquals("I lost my gold", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        NativeCalls.await("onMyComSupportClose()");

        // The ticket answer comes after 30 seconds of main-looper time: nothing arrives at 29
        // seconds, and the false response arrives after one more second (29 + 1 = 30).
        MRGServiceCpp.checkMyComSupportTickets(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, count("onMyComSupportTicketResponse(false)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NativeCalls.await("onMyComSupportTicketResponse(false)");

        // With the game stopped there is nothing to show on, so native code gets an error. Its
        // message is matched by prefix only.
        game.pause().stop();
        MRGServiceCpp.openMyComSupport("secret");
        NativeCalls.await("onMyComSupportError(");
        // After restart, the same call shows the dialog again.
        game.start();
        MRGServiceCpp.openMyComSupport("secret");
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void usersAuthoriseOnlyRegisteredIdsAndSlotOneIsTheLastUser() throws Exception {
        // A user registered in slot 2 does not count as the last authorized user. The bridge's
        // registerNewUser uses slot 1.
        MRGSUsers.instance().registerNewUser("other-slot", 2);
        assertNull(MRGServiceCpp.getLastAuthorizedUserId());
        MRGServiceCpp.registerNewUser("player");
        // Registering alone does not authorize.
        assertFalse(MRGServiceCpp.isAuthorized());
        assertEquals("player", MRGServiceCpp.getLastAuthorizedUserId());

        // Only a registered id authorizes, and each attempt is answered to native code.
        MRGServiceCpp.authUser("stranger");
        NativeCalls.await("onUserAuthResult(false)");
        assertFalse(MRGServiceCpp.isAuthorized());
        MRGServiceCpp.authUser("player");
        NativeCalls.await("onUserAuthResult(true)");
        assertTrue(MRGServiceCpp.isAuthorized());

        // Removing the current user clears both the authorization and the last user id.
        MRGServiceCpp.removeCurrentUser();
        assertFalse(MRGServiceCpp.isAuthorized());
        assertNull(MRGServiceCpp.getLastAuthorizedUserId());
    }

    @Test
    public void permissionsAreAnsweredByRequestCode() throws Exception {
        // Request code 2 is reused for a check, a request and three result callbacks.
        ClassParameter<Integer> storage = ClassParameter.from(int.class, 2);
        // Code 9 is unknown: the check fails, and the request is answered false at once with no
        // system dialog.
        assertFalse(ReflectionHelpers.<Boolean>callStaticMethod(MRGServiceCpp.class, "checkPermissions", ClassParameter.from(int.class, 9)));
        ReflectionHelpers.callStaticMethod(MRGServiceCpp.class, "requestPermissions", ClassParameter.from(int.class, 9));
        assertEquals(List.of("permissionsResponse(9, false)"), NativeCalls.callsStartingWith("perm"));

        // Code 1 needs only these permissions, so once they are granted its request is answered
        // true at once, exactly one time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(ReflectionHelpers.<Boolean>callStaticMethod(MRGServiceCpp.class, "checkPermissions", ClassParameter.from(int.class, 1)));
        ReflectionHelpers.callStaticMethod(MRGServiceCpp.class, "requestPermissions", ClassParameter.from(int.class, 1));
        assertEquals(1, count("permissionsResponse(1, true)"));

        // Code 2 needs read and write external storage, and only read is granted. The request
        // therefore goes to the activity with code 2, and native code gets no answer until the
        // result arrives.
        assertFalse(ReflectionHelpers.<Boolean>callStaticMethod(MRGServiceCpp.class, "checkPermissions", storage));
        ReflectionHelpers.callStaticMethod(MRGServiceCpp.class, "requestPermissions", storage);
        ShadowActivity.PermissionsRequest asked = shadowOf(game.get()).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(0, count("permissionsResponse(2, true)") + count("permissionsResponse(2, false)"));

        int granted = PackageManager.PERMISSION_GRANTED;
        // A denied entry gives false, an empty result (a cancelled request) gives false, and all
        // granted gives true. Each result is answered separately and in order.
        game.get().onRequestPermissionsResult(2, asked.requestedPermissions, new int[] {granted, PackageManager.PERMISSION_DENIED});
        game.get().onRequestPermissionsResult(2, asked.requestedPermissions, new int[0]);
        game.get().onRequestPermissionsResult(2, asked.requestedPermissions, new int[] {granted, granted});
        assertEquals(List.of("permissionsResponse(2, false)", "permissionsResponse(2, false)", "permissionsResponse(2, true)"),
                NativeCalls.callsStartingWith("permissionsResponse(2"));
    }
}
