/*
 * Builds a horizontal strip of month titles and animates the selection between them. setTitles
 * fills the container directly by calling getView for each title, and each item's tag ends up
 * holding its position. A click scrolls the strip to centre the tapped title, then slides a shared
 * indicator view from the selected item to the tapped one. When the animation starts the old item
 * is deselected, selectedIndex is updated and the slide listener is told. When it ends the new
 * item is marked selected. selectedIndex is the state shared by getView, onClick and the animation
 * callbacks.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.pribero.super8.R;

import java.util.List;

/**
 *
 * Adapter for month titles
 *
 */
public class MonthTitleAdapter extends BaseAdapter
	implements View.OnClickListener
{
	/**
	 * Index of the highlighted title; getView highlights the matching item and onClick uses it to
	 * find the child to slide from, so it must stay within the container's children.
	 */
	public int selectedIndex = 0;
	
    private List<String> titles;
    private View indicatorView = null;
    private LinearLayout container = null;
	private Context context;
	private HorizontalScrollView scrollView;
	
    private Animation slideAnimation;

	private ICalendarSlideListener slideListener;
	
    public MonthTitleAdapter(Context context, HorizontalScrollView scrollView, View indicatorView, LinearLayout container) {
        super();
        this.context = context;
        this.scrollView = scrollView;
        this.indicatorView = indicatorView;
        this.container = container;
    }

    private void setItemWidth( View itemView ) {
        // Each item is a third of the screen width less a twenty-seventh of it; e.g. on a 1080 px
        // screen 360 − 40 = 320 px.
        int t = DimensionUtils.getScreenWidth() / 3;
        int width = t - DimensionUtils.getScreenWidth() / 27;
        
    	RelativeLayout.LayoutParams param = ((RelativeLayout.LayoutParams )itemView.getLayoutParams());
    	param.width = width;
    	itemView.setLayoutParams( param );
    }
    
    private void slideIndicatorTo(final View toView, final View fromView, final int index) {
    	// The translation runs from the old item's left edge to the new one's, along X only.
    	slideAnimation = new TranslateAnimation(fromView.getLeft(), toView.getLeft(), 0f, 0f);
    	slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    	slideAnimation.setDuration(180);
    	slideAnimation.setStartOffset(100);
    	slideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Selection state changes at the start of the animation, so the listener hears the
				// new index before the slide finishes; the moving indicator is visible only during
				// the slide.
				setItemSelected(fromView, false);
				indicatorView.setVisibility(View.VISIBLE);
				selectedIndex = index;
				if( slideListener != null ){
					slideListener.onPageSlide( selectedIndex );
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				indicatorView.setVisibility(View.INVISIBLE);
				setItemSelected(toView, true);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Activity activity = (Activity) context;
						Runnable runnable = new Runnable(){
							@Override
							public void run() {
							}
						};
						activity.runOnUiThread(runnable);
					}
				});
				thread.start();
			}
    		
    	});
    	indicatorView.startAnimation(slideAnimation);
    }
    
    private void setItemSelected(View itemView, boolean isSelected) {
	    TextView titleText = (TextView) itemView.findViewById(R.id.item_month_title__title_text);
	    View indicator = itemView.findViewById(R.id.item_month_title__indicator);
		titleText.setSelected(isSelected);
		indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    public String getTitle(int position) {
        // Returns null when no titles are set; with titles present, an out-of-range position still
        // throws from the list.
        return (titles != null && titles.size() > 0) ? titles.get(position) : null;
    }

    public void setSlideListener( ICalendarSlideListener listener ){
    	this.slideListener = listener;
    }
    
    /**
     * Item views are added straight to the container, so the child index equals the title
     * position; titles must not be null here.
     */
    public void setTitles(List<String> titles) {
    	this.titles = titles;
    	
    	this.container.removeAllViews();
		for (int i = 0; i < titles.size(); i++){
			this.container.addView(getView(i, null, null));
		}

    }

    @Override
    public int getCount() {
        return (titles != null && titles.size() > 0) ? titles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    DateViewHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_month_title, null);
			holder = new DateViewHolder();
			holder.indicator = convertView.findViewById(R.id.item_month_title__indicator);
		    holder.titleText = (TextView) convertView.findViewById(R.id.item_month_title__title_text);
			convertView.setTag(holder);
			// The position replaces the holder as the tag; onClick reads it back as the item's
			// index.
			convertView.setTag(Integer.valueOf(position));
			
			// Width is set only at inflation, and setItemWidth casts the layout params to
			// RelativeLayout.LayoutParams, so both views must sit in a RelativeLayout in the item
			// layout.
			setItemWidth(holder.indicator);
			setItemWidth(holder.titleText);
		} else {
			holder = (DateViewHolder) convertView.getTag();
		}
		
        String title = getTitle(position);
        
        holder.indicator.setVisibility(View.INVISIBLE);
        
        holder.titleText.setText(title);
        holder.titleText.postInvalidate();

        boolean isSelected = (selectedIndex== position) ? true : false;
        holder.indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.titleText.setSelected(isSelected);
		convertView.setOnClickListener(this);
        
        return convertView;
	}
	
    private static class DateViewHolder {
        TextView titleText = null;
        View indicator = null;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
    	int index = (Integer) v.getTag();

		WindowManager wm = ((Activity) this.context).getWindowManager();
    	int width = wm.getDefaultDisplay().getWidth();
    	//移动到屏幕正中间
    	int pos = v.getLeft() - (width - v.getWidth()) / 2;
    	scrollView.smoothScrollTo(pos < 0 ? 0 : pos, 0);
    	
    	// The from view is looked up by selectedIndex before the animation start changes it.
    	slideIndicatorTo(v, container.getChildAt(selectedIndex), index);
    }
}
