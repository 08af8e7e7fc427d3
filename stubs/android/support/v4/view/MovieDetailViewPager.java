// Stand-in for the film detail pager that the app kept in the support package (not served, and not in the
// tree under another name): a ViewPager whose short-named calls are setAdapter (a(PagerAdapter)),
// setOffscreenPageLimit (b), setCurrentItem (a(int, boolean)) and setOnPageChangeListener (a(listener)).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class MovieDetailViewPager extends ViewPager {

    public MovieDetailViewPager(Context context) {
        super(context);
    }

    public MovieDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    public void b(int limit) {
        setOffscreenPageLimit(limit);
    }

    public void a(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    public void a(OnPageChangeListener listener) {
        setOnPageChangeListener(listener);
    }
}
