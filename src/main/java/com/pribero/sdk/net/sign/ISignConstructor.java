package com.pribero.sdk.net.sign;

import java.util.Map;

/**
 * Signs request parameters; the returned map is what gets sent.
 */
public interface ISignConstructor {
    @SuppressWarnings("rawtypes")
    Map sign(Map map);
}
