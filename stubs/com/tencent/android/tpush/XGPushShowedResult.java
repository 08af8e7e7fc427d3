// Stand-in for the XG push SDK's XGPushShowedResult (not served): a shown notification; the app reads no member of it.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
