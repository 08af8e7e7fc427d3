// Stand-in for the networkbench JSONArray wrapper (not served): it prints as JSONArray does.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
