/*
 * Test-side record of what reaches the game's native code. The shadows below replace the native
 * methods of the listed classes with Java methods that append a text form of each call to one
 * static list. Tests read copies through calls and callsStartingWith, or poll with await until a
 * call appears, and GameTest clears the list after each test. The list is guarded by the class
 * lock because calls can come from the GL thread as well as the test thread.
 */
package natives;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.my.juggernautchampions.SupersonicRewardedVideoListener;
import com.my.mcsocial.MCSocialCpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.mrgservice.MRGServiceCpp;

/**
 * Records what reaches the game's native code: each shadow below stands for the native methods of
 * one class (robolectric.properties registers them).
 */
public class NativeCalls {

    private static final List<String> sCalls = new ArrayList<String>();
    /**
     * The last product list passed to onLoadProductsDidFinished. The record keeps only its size,
     * so tests read the items here.
     */
    public static List<?> products;

    static synchronized void record(String name, Object... args) {
        // Example: ("onVideoAdError", 520, "No ads") gives "onVideoAdError(520, No ads)"; no
        // arguments give "name()", and a null argument is written as "null".
        sCalls.add(name + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", "(", ")")));
    }

    public static synchronized List<String> calls() {
        // A copy, so callers can stream it while other threads keep recording.
        return new ArrayList<String>(sCalls);
    }

    public static List<String> callsStartingWith(String prefix) {
        // Filters a snapshot, so a call recorded meanwhile is seen only on the next read.
        return calls().stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
    }

    public static synchronized void clear() {
        sCalls.clear();
    }

    /**
     * Runs the main looper until a call that starts with the given text has reached native code;
     * fails after five seconds.
     */
    public static void await(String call) throws InterruptedException {
        // The five-second deadline is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 5000;
        // Prefix match, so "onCheckGiftsError(" accepts any message.
        while (calls().stream().noneMatch(c -> c.startsWith(call))) {
            // fail throws an AssertionError, which ends the loop and names the missing call along
            // with everything recorded so far.
            if (System.currentTimeMillis() > end) fail(call + " never reached native code; it had " + calls());
            // Idling the main looper runs callbacks posted to it; the short sleep gives other
            // threads time to record.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Implements(MRGServiceCpp.class)
    public static class MRGS {
        @Implementation
        protected static void permissionsResponse(int requestCode, boolean isGranted) { record("permissionsResponse", requestCode, isGranted); }
        @Implementation
        protected static void onLoadServerDataDidFinished(String json) { record("onLoadServerDataDidFinished", json); }
        /**
         * Records only the item count, keeping the list itself in products.
         */
        @Implementation
        protected static void onLoadProductsDidFinished(List<?> items) { products = items; record("onLoadProductsDidFinished", items.size()); }
        @Implementation
        protected static void onLoadPromoBannersDidFinished(String json) { record("onLoadPromoBannersDidFinished", json); }
        @Implementation
        protected static void onPurchaseComplete(String sku, String transactionId, String json) { record("onPurchaseComplete", sku, transactionId, json); }
        @Implementation
        protected static void onPurchaseFail(String sku, String json) { record("onPurchaseFail", sku, json); }
        @Implementation
        protected static void onAdmanLoadComplete(int type, boolean existNewContent) { record("onAdmanLoadComplete", type, existNewContent); }
        @Implementation
        protected static void onAdmanViewComplete(int type) { record("onAdmanViewComplete", type); }
        @Implementation
        protected static void onAdmanNoAd(int type) { record("onAdmanNoAd", type); }
        @Implementation
        protected static void onMyComSupportClose() { record("onMyComSupportClose"); }
        @Implementation
        protected static void onMyComSupportError(String description) { record("onMyComSupportError", description); }
        @Implementation
        protected static void onMyComSupportTicketResponse(boolean hasNotifications) { record("onMyComSupportTicketResponse", hasNotifications); }
        @Implementation
        protected static void onReceivedNotification(int id, String title, String message, boolean isLocal) { record("onReceivedNotification", id, title, message, isLocal); }
        @Implementation
        protected static void onClickOnNotification(int id, String title, String message, boolean isLocal) { record("onClickOnNotification", id, title, message, isLocal); }
        @Implementation
        protected static void onUserAuthResult(boolean result) { record("onUserAuthResult", result); }
    }

    @Implements(className = "com.my.juggernautchampions.ActivityLifecycleListener")
    public static class Lifecycle {
        @Implementation
        protected static void nativeActivityStart() { record("nativeActivityStart"); }
        @Implementation
        protected static void nativeActivityStop() { record("nativeActivityStop"); }
    }

    @Implements(SupersonicRewardedVideoListener.class)
    public static class RewardedVideo {
        @Implementation
        protected static void onVideoAdOpened() { record("onVideoAdOpened"); }
        @Implementation
        protected static void onVideoAdClosed() { record("onVideoAdClosed"); }
        @Implementation
        protected static void onVideoAdStarted() { record("onVideoAdStarted"); }
        @Implementation
        protected static void onVideoAdEnded() { record("onVideoAdEnded"); }
        @Implementation
        protected static void onVideoAdRewarded() { record("onVideoAdRewarded"); }
        @Implementation
        protected static void onVideoAdError(int code, String description) { record("onVideoAdError", code, description); }
    }

    @Implements(className = "com.my.juggernautchampions.UtilsCpp")
    public static class Utils {
        @Implementation
        protected static void reloadGameNative() { record("reloadGameNative"); }
    }

    @Implements(className = "com.my.juggernautchampions.OpenUdIdHelper")
    public static class OpenUdId {
        @Implementation
        protected static void gotOpenUDID(String openUDID) { record("gotOpenUDID", openUDID); }
    }

    /**
     * Extends ShadowActivity, so the game activity keeps Robolectric's usual activity behaviour,
     * which tests use through shadowOf.
     */
    @Implements(AppActivity.class)
    public static class Game extends ShadowActivity {
        @Implementation
        protected static void nativeCrash() { record("nativeCrash"); }
    }

    /**
     * Covers all six native callbacks of MCSocialCpp; its other methods still run as written.
     */
    @Implements(MCSocialCpp.class)
    public static class Social {
        @Implementation
        protected static void onCheckGiftsSuccess(String giftsJson) { record("onCheckGiftsSuccess", giftsJson); }
        @Implementation
        protected static void onCheckGiftsError(String description) { record("onCheckGiftsError", description); }
        @Implementation
        protected static void onSendGiftSuccess() { record("onSendGiftSuccess"); }
        @Implementation
        protected static void onSendGiftError(String description) { record("onSendGiftError", description); }
        @Implementation
        protected static void onDeleteRequestSuccess(String requestId) { record("onDeleteRequestSuccess", requestId); }
        @Implementation
        protected static void onDeleteRequestError(String description) { record("onDeleteRequestError", description); }
    }
}
