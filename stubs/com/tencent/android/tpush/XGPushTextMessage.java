// Stand-in for the XG push SDK's XGPushTextMessage (not served): a pass-through message; the app reads no member of it.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
