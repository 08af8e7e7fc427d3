/*
 * Checks that a touch on ScrollerIndicator reports, through its label listener, the index of the
 * item under the touch point. The view is measured and laid out by hand at 40 by 300 pixels with
 * no parent, and showLabel is the only listener method that records anything.
 */
package com.tencent.movieticket.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

/** The hot / coming indicator: a touch names the item under it. */
@RunWith(RobolectricTestRunner.class)
public class ScrollerIndicatorTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void aTouchShowsTheLabelOfTheItemUnderIt() {
        ScrollerIndicator indicator = new ScrollerIndicator(RuntimeEnvironment.getApplication());
        // Counts of 3 and 2, which make the five items of the spacing comment below.
        indicator.setCount(3, 2);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 40, 300);
        // A one-element array lets the anonymous listener write the result; -1 means no label was
        // reported.
        final int[] shown = {-1};
        indicator.setOnIndicatorLabelListener(new ScrollerIndicator.IndicatorLabelListener() {
            public void showLabel(int positionId, boolean lazyDismiss) {
                shown[0] = positionId;
            }

            public void updateLabel(int firstVisibleItem) {
            }

            public void dismissLabel(boolean needDelay) {
            }
        });
        // 300 high, less 20 + 15 + 15 of spaces, gives five items of 50: y 90 is the second.
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 90, 0));
        assertEquals(1, shown[0]);
    }
}
