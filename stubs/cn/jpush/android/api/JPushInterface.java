// Stand-in for the JPush SDK's JPushInterface (not served): the intent action that a tapped JPush
// notification is broadcast with. No JPush service runs here.
package cn.jpush.android.api;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
}
