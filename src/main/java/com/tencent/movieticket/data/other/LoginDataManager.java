/*
 * Adds nothing to BaseAsynManager; it only inherits that class's members.
 */
package com.tencent.movieticket.data.other;

import com.tencent.elife.asyn_v2.BaseAsynManager;

public class LoginDataManager extends BaseAsynManager {
}
