// Stand-in for the TalkingData SDK's internal class ab (not served): it only holds the context that
// UserInfoGuideDialogView stores in it and reads back.
package com.tendcloud.tenddata;

import android.content.Context;

public class ab {

    public static Context mContext;
}
