// Stand-in for the MRGS SDK's support tickets. No support server is reached: after the delay the
// listener hears that there are no notifications.
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MRGSMyComSupport {

    private static TicketListener sListener;

    public interface TicketListener {
        void onTicketResponse(boolean hasNotifications);
    }

    public static void setTicketListener(TicketListener listener) {
        sListener = listener;
    }

    public static void checkTicketsWithDelay(Context context, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sListener != null)
                    sListener.onTicketResponse(false);
            }
        }, delayMillis);
    }
}
