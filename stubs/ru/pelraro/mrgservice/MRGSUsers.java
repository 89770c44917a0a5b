// Stand-in for the MRGS SDK's users: users by slot, in memory, with no server of its own.
package ru.pelraro.mrgservice;

import java.util.Map;
import java.util.TreeMap;

public class MRGSUsers {

    private static final MRGSUsers sInstance = new MRGSUsers();

    private final Map<Integer, String> mUsers = new TreeMap<Integer, String>();
    private String mCurrentUserId;

    public static MRGSUsers instance() {
        return sInstance;
    }

    public synchronized void registerNewUser(String userId, int slot) {
        mUsers.put(slot, userId);
    }

    public synchronized void removeUser(int slot) {
        String userId = mUsers.remove(slot);
        if (userId != null && userId.equals(mCurrentUserId))
            mCurrentUserId = null;
    }

    public synchronized boolean authorizationUserWithId(String userId) {
        if (!mUsers.containsValue(userId))
            return false;
        mCurrentUserId = userId;
        return true;
    }

    public synchronized String getCurrentUserId() {
        return mCurrentUserId;
    }

    public synchronized MRGSList getAllUsers() {
        MRGSList users = new MRGSList();
        for (Map.Entry<Integer, String> entry : mUsers.entrySet()) {
            MRGSMap user = new MRGSMap();
            user.put("userId", entry.getValue());
            user.put("slot", entry.getKey());
            users.add(user);
        }
        return users;
    }
}
