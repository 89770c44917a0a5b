// Stand-in for the MRGS SDK's JSON helper: a map as JSON text.
package ru.pelraro.mrgservice;

import org.json.JSONObject;

import java.util.Map;

public class MRGSJson {

    public static String stringWithMap(Map<?, ?> map) {
        return new JSONObject(map).toString();
    }
}
