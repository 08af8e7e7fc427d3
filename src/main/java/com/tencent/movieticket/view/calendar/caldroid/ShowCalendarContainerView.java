/*
 * A RelativeLayout panel that slides vertically by translationY between 0, where it counts as
 * shown, and viewHeight, where it counts as hidden. Touches are intercepted once they move past
 * the touch slop, and dragTo follows the finger. On release, settleTranslation animates to the
 * nearer end and the end listener reports onShown or onHidden. At 0 the children keep touches
 * unless list scrolling is enabled and either forceIntercept is set or the date list is empty.
 * collapse blocks dragging until unlock, and setViewHeight must run before dragging since offsets
 * are divided by viewHeight.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.movieticket.utils.system.DimensionUtils;
import com.pribero.super8.R;

public class ShowCalendarContainerView extends RelativeLayout {

    /***************************
     * Attributes
     ***************************/
    public IShowListener listener;
    private int viewHeight = 0;
    /**
     * Translation captured at ACTION_DOWN or at a settle; dragTo adds the finger's travel since
     * downY to it.
     */
    private float translationOffset = 0;
    private int animationDuration = 200;
    private ViewConfiguration touchConfig;
    private boolean isShown = false;
    /**
     * Lower clamp for drags; the constructor sets it to 5 dp in pixels.
     */
    private int minOffset = 5;
    private boolean listScrollEnabled = false;
    /**
     * Lets a drag start from the shown position; the first dragTo clears it again.
     */
    private boolean forceIntercept = false;
    /**
     * Set by collapse and cleared only by unlock; while set, neither interception nor onTouchEvent
     * moves the panel.
     */
    private boolean locked = false;

    // Callbacks for sliding and for the shown / hidden state
    public interface IShowListener {
        void onSlide(float offset);
        void onShown();
        void onHidden();
    };

    public ShowCalendarContainerView(Context context) {
        this(context, null);
    }

    public ShowCalendarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchConfig = ViewConfiguration.get(getContext());
        minOffset = DimensionUtils.dipToPx(getContext(), 5.0F);
    }

    /**
     *  按照Y轴位移视图
     * @param  y  位移到的坐标
     * */
    private void dragTo(float y) {
        // Example: viewHeight 600, drag from offset 0 with downY 200, finger now at 350: offset
        // 150, reported fraction 0.25. Offsets are clamped to [minOffset, viewHeight], so a drag
        // never ends exactly at 0.
        float offset = y - downY + translationOffset;
        offset = (offset > this.viewHeight) ? this.viewHeight : offset;
        offset = (offset <= minOffset) ? minOffset : offset;
        if( listener != null ) {
            listener.onSlide(offset / this.viewHeight);
        }
        forceIntercept = false;
        setTranslationY( offset );
    }

    /**
     * 按照当前高度计算放下还是闭合
     * */
    private void settleTranslation() {
        // 拦截点击事件后，如果偏移没有移动，不做处理。即点击列表不合起。
        translationOffset = getTranslationY();
        if( translationOffset == 0 ) { return; }
        
        // Beyond half the height it settles hidden at viewHeight, otherwise shown at 0; e.g. with
        // viewHeight 600, 310 animates to 600 and 290 to 0.
        if( translationOffset > viewHeight / 2 ) {
            ValueAnimator trans = ValueAnimator.ofFloat( getTranslationY(), viewHeight );
            trans.setDuration( animationDuration );
            trans.setInterpolator( new DecelerateInterpolator() );
            trans.addListener( translationEndListener );
            trans.addUpdateListener( translationUpdater );
            trans.start();
        } else {
            ValueAnimator trans = ValueAnimator.ofFloat( getTranslationY(), 0 );
            trans.setDuration( animationDuration );
            trans.setInterpolator( new DecelerateInterpolator() );
            trans.addListener( translationEndListener );
            trans.addUpdateListener( translationUpdater );
            trans.start();
        }
    }
    
    private boolean isListEmpty() {
        View listView = findViewById( R.id.layout_show_calendar_container__dates_list );
        boolean isEmpty = false;
        if( listView != null && listView instanceof ListView) {
            ListAdapter adapter = ((ListView)listView).getAdapter();
            // A missing adapter counts as empty; a missing view or one that is not a ListView
            // counts as not empty.
            isEmpty = (adapter == null) ? true : adapter.getCount() == 0;
        }
        return isEmpty;
    }

    public void unlock() {
        locked = false;
    }
    
    public void setListScrollEnabled(boolean enabled) {
        listScrollEnabled = enabled;
    }
    
    /**
     * 合起视图
     * */
    public void collapse() {
        locked = true;
        // Zero duration jumps straight to 0; no end listener is added, so onShown does not fire
        // and isShown keeps its old value.
        ValueAnimator trans = ValueAnimator.ofFloat( getTranslationY(), 0 );
        trans.setDuration( 0 );
        trans.setInterpolator( new DecelerateInterpolator() );
        trans.addUpdateListener( translationUpdater );
        trans.start();
    }
    
    public void setForceIntercept(boolean intercept) {
        this.forceIntercept = intercept;
    }
    
    float downX = 0;
    float downY = 0;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // At translation 0 or below the children keep the touch stream, except that with list
        // scrolling enabled a forced intercept or an empty list falls through to the drag handling
        // below.
        if( getTranslationY() <= 0 ) {
            if( listScrollEnabled ) {
                if( forceIntercept || isListEmpty() ) {
                    
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            } else {
                if( getTranslationY() <= 0 ) {
                    return super.onInterceptTouchEvent(ev);
                }
            }
        }
        if( locked ) {
            return super.onInterceptTouchEvent(ev);
        }
        switch( ev.getAction() ) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getRawX();
            downY = ev.getRawY();
            translationOffset = getTranslationY();
            // With an empty list the gesture is taken from the DOWN event on, so onTouchEvent
            // receives the moves.
            if( isListEmpty() ) {
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A drag starts once either axis passes the touch slop, and from then on the panel
            // consumes the gesture.
            if( Math.abs(ev.getRawX() - downX) > touchConfig.getScaledTouchSlop()
                || Math.abs(ev.getRawY() - downY) > touchConfig.getScaledTouchSlop() ) {
                dragTo( ev.getRawY() );
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            settleTranslation();
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drags are handled here only while the panel is off 0 or the list is empty; in every case
        // the event also goes on to RelativeLayout.
        if( getTranslationY() > 0 || isListEmpty() ) {
            if( locked ) {
                
            } else {
                switch( event.getAction() ) {
                case MotionEvent.ACTION_MOVE:
                    dragTo( event.getRawY() );
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    settleTranslation();
                    break;
                }
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Set IShowListener
     */
    public void setIShowListener( IShowListener listener ) {
        this.listener = listener;
    }

    ValueAnimator.AnimatorUpdateListener translationUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Reports the fraction value / viewHeight, from 0 when shown to 1 when hidden.
            float value = (Float) animation.getAnimatedValue();
            ShowCalendarContainerView.this.setTranslationY( value );
            if( listener != null ) {
                listener.onSlide( value / viewHeight );
            }
        }
    };
    Animator.AnimatorListener translationEndListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animation) {}
        public void onAnimationRepeat(Animator animation) {}
        @Override
        public void onAnimationCancel(Animator animation) {
        }
        @Override
        public void onAnimationEnd(Animator animation) {
            // Only the final translation decides which callback fires, and isShown changes only
            // when a listener is set.
            if( getTranslationY() == 0 ) {
                if( listener != null ) {
                    isShown = true;
                    listener.onShown();
                }
            } else {
                if( listener != null ) {
                    isShown = false;
                    listener.onHidden();
                }
            }
        }
    };

    /**
     * Set the ViewGroup height
     * 
     * @param viewHeight
     */
    public void setViewHeight( int viewHeight ) {
        // Places the panel hidden at the new height; if it was shown, a 10 ms animation brings it
        // back to 0 and fires onShown again.
        this.viewHeight = viewHeight;
        translationOffset = viewHeight;
        setTranslationY(this.viewHeight);
        
        if( isShown ) {
            ValueAnimator trans = ValueAnimator.ofFloat( getTranslationY(), 0 );
            trans.setDuration( 10 );
            trans.setInterpolator( new DecelerateInterpolator() );
            trans.addListener( translationEndListener );
            trans.addUpdateListener( translationUpdater );
            trans.start();
        }
    }

}
