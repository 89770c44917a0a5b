// Stand-in for the MRGS SDK's map.
package ru.pelraro.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {

    public Object objectForKey(Object key) {
        return get(key);
    }
}
