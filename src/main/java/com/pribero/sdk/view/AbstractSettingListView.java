/*
 * Lays out a vertical stack of rows that a subclass supplies through getCount, getView and
 * getItem, and reports each row tap with the row's position and item. showItems rebuilds every row
 * from scratch. setSelector stores four background resources and then calls showItems, so rows
 * built earlier never show the new backgrounds.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class AbstractSettingListView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	
	protected SettingItemClickListener mSettingItemClickListener;
	
	protected int mSelectorUp = 0;
	protected int mSelectorMid = 0;
	protected int mSelectorBottom = 0;
	protected int mSelectorSingle = 0;
	
	abstract public int getCount();
	abstract public Object getItem(int position);
	abstract public View getView(int position, Context context);
	
	
    public AbstractSettingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mContext = context;
	}

	/**
	 * Every row after the first gets a -1 top margin so that neighbouring borders overlap. With
	 * count 3, index 0 takes the up selector, 1 the mid and 2 the bottom; with count 1 the single
	 * selector is used. A selector of 0 leaves the row's own background. The view from getView
	 * must already carry LinearLayout layout params, because they are cast and edited here.
	 */
	public View makeView(int index, int count){
    	View view = getView(index, mContext);
    	LayoutParams param = (LayoutParams) view.getLayoutParams();
		if (index != 0){
			param.setMargins(0, -1, 0, 0);
		}
		view.setLayoutParams(param);
        if(count > 1){
        	if(index == 0){
        		//first
        		if (mSelectorUp != 0)
        		    view.setBackgroundResource(mSelectorUp);
        	}else if(index == (count-1)){
        		//last
        		if (mSelectorBottom != 0)
        		    view.setBackgroundResource(mSelectorBottom);
        	}else{
        		// mid
        		if (mSelectorMid != 0)
        	 	    view.setBackgroundResource(mSelectorMid);
        	}
        }else{
        	//only one 
        	if (mSelectorSingle != 0)
    	  	    view.setBackgroundResource(mSelectorSingle);
        }
        // onClick reads this index back from the tag to look up the item.
        view.setTag(index);
        view.setOnClickListener(this);
        return view;
    }

	@Override
	public void onClick(View v) {
		if(mSettingItemClickListener != null){
			int position = (Integer) v.getTag(); 
			mSettingItemClickListener.onClick(v, position, getItem(position));
		}
	}
	
	public void setOnItemClickListener(SettingItemClickListener settingItemClickListener){
		this.mSettingItemClickListener = settingItemClickListener;
	}
	
	public void setSelector(int up, int mid, int bottom, int single){
		mSelectorUp = up;
		mSelectorMid = mid;
		mSelectorBottom = bottom;
		mSelectorSingle = single;
		showItems();
	}
	
	public void showItems(){
		this.removeAllViews();
        int count = this.getCount();
        for(int i = 0; i < count; i++){
        	addView(makeView(i, count));
        }
	}
	
	public interface SettingItemClickListener {
	    abstract public void onClick(View v, int position, Object item);
	}

}
