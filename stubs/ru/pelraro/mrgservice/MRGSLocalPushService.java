// Stand-in for the MRGS SDK's local push service: keeps the notifications by id, in the order added.
package ru.pelraro.mrgservice;

import java.util.LinkedHashMap;
import java.util.Map;

public class MRGSLocalPushService {

    private static final Map<Integer, MRGSPushNotification> sPushes = new LinkedHashMap<Integer, MRGSPushNotification>();
    static MRGSPushNotificationHandler.MRGSPushNotificationDelegate sDelegate;

    public static void setDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
        sDelegate = delegate;
    }

    public static synchronized void addLocalPush(MRGSPushNotification push) {
        sPushes.put(push.id, push);
    }

    public static synchronized void removeLocalPush(int id) {
        sPushes.remove(id);
    }

    public static synchronized MRGSPushNotification getLocalPush(int id) {
        return sPushes.get(id);
    }

    public static synchronized MRGSList getAllLocalPushes() {
        MRGSList list = new MRGSList();
        list.addAll(sPushes.values());
        return list;
    }
}
