// Stand-in for the directional pager that the app kept in the support package (not served, and not in
// the tree under another name): a ViewPager that gives its page adapter the page height (g) and the
// horizontal (h) and vertical (i) padding of a page, worked out from its own size by d().
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class DirectionalViewPager extends ViewPager {

    public int g;
    public int h;
    public int i;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page height from the laid-out (else measured) height; each padding a twentieth of its side.
     */
    public void d() {
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        g = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        h = width / 20;
        i = g / 20;
    }
}
