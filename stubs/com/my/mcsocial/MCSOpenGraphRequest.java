// Stand-in for the social SDK's Open Graph request: its parameters by name.
package com.my.mcsocial;

import java.util.HashMap;
import java.util.Map;

public class MCSOpenGraphRequest {

    private final Map<String, Object> mParams = new HashMap<String, Object>();

    public Map<String, Object> getParams() {
        return mParams;
    }
}
