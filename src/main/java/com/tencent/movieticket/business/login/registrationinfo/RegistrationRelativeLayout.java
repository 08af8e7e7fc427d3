package com.tencent.movieticket.business.login.registrationinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The registration info screen's frame (avatar, nickname, steps), which
 * RegistrationInfoAnimController animates when the last step is done.
 */
public class RegistrationRelativeLayout extends RelativeLayout {

    public RegistrationRelativeLayout(Context context) {
        super(context);
    }

    public RegistrationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
