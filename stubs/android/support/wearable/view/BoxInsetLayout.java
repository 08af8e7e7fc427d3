// Stand-in for the wearable support library's BoxInsetLayout (not served): on a rectangular screen the
// box inset is the whole screen, so it lays out as a FrameLayout.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BoxInsetLayout extends FrameLayout {

    public BoxInsetLayout(Context context) {
        super(context);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
