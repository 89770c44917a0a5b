/*
 * Looks up an Android string resource by name; a missing key comes back wrapped in hashes, so
 * "TITLE" gives "#TITLE#".
 */
package com.my.juggernautchampions;

import android.content.Context;

import ru.pelraro.mrgservice.MRGService;

public class LocalizationCpp {

    public static String localizableStringForKey(String id) {
        Context context = MRGService.getAppContext();
        int resId = context.getResources().getIdentifier(id, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : "#" + id + "#";
    }
}
