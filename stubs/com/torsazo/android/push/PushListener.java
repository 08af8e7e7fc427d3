// Stand-in for the platform services' push listener interface (not served): receives a push message.
package com.torsazo.android.push;

public interface PushListener {
    void onPushMessage(String content, boolean isSilent);
}
