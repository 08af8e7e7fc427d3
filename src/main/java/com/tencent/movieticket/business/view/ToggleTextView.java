/*
 * Acts as a segmented control of three text buttons (left, middle, right) inflated from a layout
 * that must hold the left_toggle_tv, right_toggle_tv, middle_toggle_tv and divider ids. A click
 * goes from onClick to setClickBtn, which repaints the buttons through setClickStatus and then
 * calls the matching ToggleClickListener method. Backgrounds and colors are resource ids kept in
 * fields where -1 means unset. The setters only store values, so they must be called before a
 * selection is made for the new look to appear.
 */
package com.tencent.movieticket.business.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class ToggleTextView extends LinearLayout implements View.OnClickListener {
	/**
	 * Layout inflated by init; the constructor taking a layout resource replaces it before init
	 * runs, the other constructors keep the default.
	 */
	private int layoutId = R.layout.toggletextview_layout;
	/**
	 * Selector values compared against the which and btn arguments below.
	 */
	public static int LEFT = 0;
	public static int RIGHT = 1;
	public static int MIDDLE = 2;
	private TextView leftText;
	private TextView rightText;
    private TextView middleText;
	/**
	 * Background drawable ids; -1 means unset, and setClickStatus then leaves that button's
	 * background as it is.
	 */
	private int leftBg = -1;
	private int rightBg = -1;
	private int middleBg = -1;
	private int leftPressBg = -1;
	private int rightPressBg = -1;
	private int middlePressBg = -1;
    /**
     * Color resource ids, resolved through getColor only when setClickStatus applies them.
     */
    private int textColor = -1;
    private int pressTextColor = -1;
	/**
	 * While false, setClickBtn does nothing: no repaint and no listener call.
	 */
	private boolean toggleable = true;
	private View divider;

	private ToggleClickListener clickListener;


	public void setToggleable(boolean enable){
		this.toggleable = enable;
	}
	
	public ToggleTextView(Context context) {
		super(context);
		init(context);
	}
	
	public ToggleTextView(Context context, int layoutResource) {
		super(context);
		this.layoutId = layoutResource;
		init(context);
	}

	public ToggleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@SuppressLint("NewApi")
	public ToggleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Orientation and gravity are set before inflating; every looked-up id must exist in the
	 * layout, since a listener is set on each result at once and a missing view throws
	 * NullPointerException.
	 */
	private void init(Context context){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		View.inflate(context, layoutId, this);
		leftText = (TextView) findViewById(R.id.left_toggle_tv);
		leftText.setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.right_toggle_tv);
        rightText.setOnClickListener(this);
		divider = findViewById(R.id.divider);
        middleText = (TextView) findViewById(R.id.middle_toggle_tv);
        middleText.setOnClickListener(this);
	}

	/**
	 * @param resId the resource id of string or char sequence
	 * @param which LEFT, RIGHT or MIDDLE
	 */
	public void setButtonText(int resId, int which){
		if(LEFT == which){
			leftText.setText(resId);
		}else if(RIGHT == which){
			rightText.setText(resId);
        } else if(MIDDLE == which){
            middleText.setText(resId);
        }
	}

	/**
	 * Covers left and right only; middle backgrounds keep whatever setMiddleBg and
	 * setMiddlePressBg stored, and nothing is repainted until the next selection.
	 */
	public void setStyle(int leftBg, int leftPressBg, int rightBg, int rightPressBg, int textColor, int pressTextColor){
		setRightBg(rightBg);
		setLeftBg(leftBg);
		setRightPressBg(rightPressBg);
		setLeftPressBg(leftPressBg);
		setPressTextColor(pressTextColor);
		setTextColor(textColor);
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		// init registers this listener on the three buttons only; any other id falls back to a
		// right click.
		switch(v.getId()){
			case R.id.left_toggle_tv:
				setClickBtn(LEFT);
				break;
			case R.id.right_toggle_tv:
				setClickBtn(RIGHT);
				break;
			case R.id.middle_toggle_tv:
				setClickBtn(MIDDLE);
				break;
			default:
				setClickBtn(RIGHT);
				break;
		}
	}
	
	/**
	 * Repaints before notifying, so the listener sees the new state; the divider is hidden only on
	 * a right click while a listener is set. A value other than LEFT, RIGHT or MIDDLE throws, but
	 * only after setClickStatus has run with it.
	 */
	public void setClickBtn(int btn){
		if(toggleable){
			setClickStatus(btn);
			if(LEFT == btn){
				if(clickListener != null){
					clickListener.onLeftClick();
				}
			} else if(RIGHT == btn){
				if(clickListener != null){
					clickListener.onRightClick();
					divider.setVisibility(View.GONE);
				}
			} else if(MIDDLE == btn){
                if(clickListener!=null){
                    clickListener.onMiddleClick();
                }
			} else {
				throw new RuntimeException("btn must be LEFT or RIGHT or MIDDLE");
            }
		}
		
	}

	/**
	 * Gives the chosen button its pressed background and pressTextColor and the other two their
	 * normal values, then applies each one that is not -1. Example: RIGHT with leftBg 5,
	 * rightPressBg 7, middleBg -1 sets left background 5, right background 7 and leaves the middle
	 * untouched. With any other btn all three backgrounds stay 0, which setBackgroundResource
	 * treats as removing the background.
	 */
	public void setClickStatus(int btn) {
		int lbr = 0;
		int rbr = 0;
        int mbr = 0;
		int ltr = this.textColor;
		int rtr = this.textColor;
        int mtr = this.textColor;

		if(LEFT == btn){
			lbr = leftPressBg;
			rbr = rightBg;
            mbr = middleBg;
			ltr = pressTextColor;
		} else if(RIGHT == btn){
			lbr = leftBg;
			rbr = rightPressBg;
            mbr = middleBg;
			rtr = pressTextColor;
        } else if(MIDDLE == btn){
            lbr = leftBg;
            rbr = rightBg;
            mbr = middlePressBg;
            mtr = pressTextColor;
        }

		if(lbr != -1){
			leftText.setBackgroundResource(lbr);
		}
		if(rbr != -1){
			rightText.setBackgroundResource(rbr);
		}
        if(mbr !=-1){
            middleText.setBackgroundResource(mbr);
        }

		// The color checks overlap: the middle color is written in the first two branches and the
		// left and right colors again in the third, each id resolved as a color resource.
		if(ltr != -1){
			leftText.setTextColor(getContext().getResources().getColor(ltr));
            middleText.setTextColor(getContext().getResources().getColor(mtr));
		}
		if(rtr != -1){
			rightText.setTextColor(getContext().getResources().getColor(rtr));
            middleText.setTextColor((getContext().getResources().getColor(mtr)));
		}
        if(mtr != -1){
            leftText.setTextColor(getContext().getResources().getColor(ltr));
            rightText.setTextColor(getContext().getResources().getColor(rtr));
        }
	}
	
	public void setLeftBg(int lbg){
		this.leftBg = lbg;
	}
	public void setLeftPressBg(int lprb){
		this.leftPressBg = lprb;
	}

    public void setMiddleBg(int mbg){
        this.middleBg = mbg;
    }

    public void setMiddlePressBg(int mpbg){
        this.middlePressBg = mpbg;
    }

    public void setPressTextColor(int ptc){
        this.pressTextColor = ptc;
    }

	public void setRightBg(int rbg){
		this.rightBg = rbg;
	}
	
	public void setRightPressBg(int rprb){
		this.rightPressBg = rprb;
	}

    public void setTextColor(int tc){
        this.textColor = tc;
    }


    public void setToggleClickListener(ToggleClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	/**
	 * Notified after a selection has been repainted, and only while toggleable is true.
	 */
	public interface ToggleClickListener {
		public void onLeftClick();
		public void onRightClick();
        public void onMiddleClick();
	}
	

}
