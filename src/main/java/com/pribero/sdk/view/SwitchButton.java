/*
 * A row of equal-width TextView items that acts as a single-choice switch. setItemCount builds the
 * items, tags each one with its index and routes its clicks to onClick, which passes the new index
 * to setSel. setSel stores the index, notifies the listener, then restyles every item's color,
 * background and text size from the fields below. Items must exist before setItemText or the style
 * setters can have any effect, because those methods only walk the current children.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwitchButton extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Sentinel meaning no selection, no background resource, or an unset text size.
	 */
	public static final int NONE = -1;
	
	public interface OnSwitchListener{
		public void onSwitch(int curIdx);
	}
	
	/**
	 * Read either as normal/selected ID pairs, one pair per item, or as one normal ID per item,
	 * depending on isEachMode.
	 */
	private int[] mResIdArray;
	
	//当前选择项的索引
	private int mCurIdx = NONE;
	//被选中的高亮颜色，默认为 白色
	private int mSelColor = Color.parseColor("#FFFFFF");
	//未选中颜色，默认为灰色
	private int mNormColor = Color.parseColor("#a3a3a3");
	
	/**
	 * Sizes are in sp; NONE or any value of zero or less leaves the TextView's size unchanged.
	 */
	private int mSelTextSize = NONE;
	private int mNormTextSize = NONE;
	
	//是否是每一项单独背景的模式
	private boolean isEachMode = false;
	
	//监听器
	private OnSwitchListener mOnSwitchListener;
	
	private Context mContext;
	
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * 
	 * @param pos 第pos个项的索引
	 * @param selState 是否是被选中的状态
	 * @return 对应的背景资源ID，没有时返回 NONE
	 */
	private int getResId(int pos, boolean selState){
		if(isEachMode){	//每一项单独一个背景
			// Each pair is laid out as normal then selected, so item 1 reads index 3 when selected
			// and index 2 when not.
			pos = selState ? 2*pos + 1 : 2*pos;
			if((pos >= 0) && (pos < mResIdArray.length)){
				return mResIdArray[pos];
			}else{
				return NONE;
			}
		}else{
			// In shared-background mode the selected item gets no background of its own, so the
			// container background set by setItemBackground(ids, totalBgId) shows through.
			if(selState){
				return NONE;
			}
			if((mResIdArray != null) && (pos >= 0) && (pos < mResIdArray.length)){
				return mResIdArray[pos];
			}else{
				return NONE;
			}
		}
	}
	
	/**
	 * 调用监听器，通知当前被选中
	 */
	private void notifySel(){
		if(mOnSwitchListener != null){
			mOnSwitchListener.onSwitch(mCurIdx);
		}
	}
	
	/**
	 * 更新背景图片
	 */
	private void updateBackGround(){
		int count = getChildCount();
		for(int i = 0; i < count; i++){
			TextView tv = (TextView) getChildAt(i);
			int resId = getResId(i, mCurIdx == i);
			// NONE or any other non-positive ID clears the item's background.
			if(resId > 0){
				tv.setBackgroundResource(resId);
			}else{
				tv.setBackgroundDrawable(null);
			}
		}
	}
	
	/**
	 * 更新颜色
	 */
	private void updateTextColor(){
		int count = getChildCount();
		for(int i = 0; i < count; i++){
			TextView tv = (TextView) getChildAt(i);
			if(mCurIdx == i){
				tv.setTextColor(mSelColor);
			}else{
				tv.setTextColor(mNormColor);
			}
		}
	}
	
	/**
	 * 更新字体大小
	 */
	private void updateTextSize(){
		int count = getChildCount();
		for(int i = 0; i < count; i++){
			TextView tv = (TextView) getChildAt(i);
			if(mCurIdx == i){
				if(mSelTextSize > 0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelTextSize);
				}
			}else{
				if(mNormTextSize > 0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormTextSize);
				}
			}
		}
	}
	
	public int getSel(){
		return mCurIdx;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the Integer index stored by setItemCount; tapping the already-selected item
		// fires no callback.
		int pos = (Integer) v.getTag();
		if(mCurIdx != pos){
			setSel(pos);
		}
	}
	
	/**
	 * 单独设置每个项的背景，要求：（初始背景，被选中背景）
	 * @param ids
	 */
	public void setItemBackground(int[] ids){
		mResIdArray = ids;
		isEachMode = true;
		updateBackGround();
	}
	
	/**
	 * 设置一个整体背景，未选中的项使用 ids 中对应的背景
	 * @param ids
	 */
	public void setItemBackground(int[] ids, int totalBgId){
		mResIdArray = ids;
		isEachMode = false;
		setBackgroundResource(totalBgId);

		updateBackGround();
	}
	
	public void setItemCount(int count){
		if(count <= 0){
			return;
		}
		// All items are replaced and lose their text, but mCurIdx is kept, so the old index may
		// match no item until setSel runs again.
		removeAllViews();
		for(int i = 0; i < count; i++){
			TextView tv  = new TextView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			params.weight = 1;
			tv.setLayoutParams(params);
			tv.setTag(i);
			tv.setTextColor(mNormColor);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(this);
			addView(tv);
		}
	}
	
	public void setItemText(int[] labelIds){
		if((labelIds == null) || (labelIds.length <= 0)){
			return;
		}
		String[] labels = new String[labelIds.length];
		for(int i = 0; i < labelIds.length; i++){
			labels[i] = mContext.getString(labelIds[i]);
		}
		setItemText(labels);
	}
	
	public void setItemText(String[] labels){
		if((labels == null) || (labels.length <= 0)){
			return;
		}
		
		int count = getChildCount();
		// Extra labels are ignored, and items past the end of labels keep their current text.
		for(int i = 0; (i < labels.length) && (i < count); i++){
			TextView tv = (TextView) getChildAt(i);
			tv.setText(labels[i]);
		}
	}
	
	public void setOnSwitchListener(OnSwitchListener l){
		mOnSwitchListener = l;
	}
	
	public void setSel(int pos){
		// There is no range check, so an index with no item is still reported to the listener
		// while every item is styled as unselected.
		mCurIdx = pos;
		notifySel();
		
		updateTextColor();
		updateBackGround();
		updateTextSize();
	}
	
	/**
	 * 设置字体颜色
	 * 
	 * @param normColor 正常状态字体颜色
	 * @param selColor 高亮状态字体颜色
	 */
	public void setTextColor(int normColor, int selColor){
		mNormColor = normColor;
		mSelColor = selColor;
		updateTextColor();
	}
	
	public void setTextSize(int normalSize, int majorSize){
		mNormTextSize = normalSize;
		mSelTextSize = majorSize;
		
		updateTextSize();
	}

}
