/*
 * Shows a row of three text buttons, one of which is styled as selected. A click maps the tapped
 * view's id to LEFT_BTN, CENTER_BTN or RIGHT_BTN and passes it to setClickBtn. If the view is
 * toggleable, setClickBtn restyles all three through setClickStatus and then calls the matching
 * ToggleClickListener method. Backgrounds and text colours are resource ids stored by setStyle or
 * the single setters; -1 means unset and leaves that part of a view unchanged. The setters only
 * store values, so nothing changes on screen until the next setClickStatus or setClickBtn.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class ToggleTripleTextView extends LinearLayout implements View.OnClickListener {

    /**
     * The button indices accepted by setBtnText, setClickBtn and setClickStatus and reported by
     * onClick.
     */
    public static int LEFT_BTN = 0;
    public static int CENTER_BTN = 1;
    public static int RIGHT_BTN = 2;

    /**
     * Inflated into this view; the layout must contain TextViews with the ids left_view,
     * center_view and right_view, or initView fails on the null lookups.
     */
    private int layoutRes = R.layout.super8_activity_gameing;
    private TextView leftView;
    private TextView centerView;
    private TextView rightView;
    private ToggleClickListener clickListener;

    /**
     * -1 marks a style as unset; setClickStatus skips any view whose chosen background or colour
     * is -1.
     */
    private int leftBg = -1;
    private int centerBg = -1;
    private int rightBg = -1;
    private int leftPressBg = -1;
    private int centerPressBg = -1;
    private int rightPressBg = -1;
    /**
     * Colour resource ids, resolved through Resources.getColor, not ARGB values.
     */
    private int textColor = -1;
    private int pressTextColor = -1;

    /**
     * When false, setClickBtn does nothing, so neither taps nor calls from code change the
     * selection or reach the listener.
     */
    private boolean toggleable = true;

    public ToggleTripleTextView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Passing this as the parent adds the layout's views as children, which lets findViewById
        // find the three buttons.
        View.inflate(context, layoutRes, this);
        leftView = (TextView) findViewById(R.id.left_view);
        leftView.setOnClickListener(this);
        centerView = (TextView) findViewById(R.id.center_view);
        centerView.setOnClickListener(this);
        rightView = (TextView) findViewById(R.id.right_view);
        rightView.setOnClickListener(this);
    }

    /**
     * @param rid  string resource id
     * @param btn  LEFT_BTN / CENTER_BTN / RIGHT_BTN
     */
    public void setBtnText(int rid, int btn) {
        // Any btn value other than the three constants is silently ignored here.
        if (LEFT_BTN == btn) {
            leftView.setText(rid);
        } else if (CENTER_BTN == btn) {
            centerView.setText(rid);
        } else if (RIGHT_BTN == btn) {
            rightView.setText(rid);
        }
    }

    /**
     * Takes the normal and pressed backgrounds for each button in left, centre, right order, then
     * both text colours. It only stores them; call setClickStatus to show them.
     */
    public void setStyle(int leftBg, int leftPressBg, int centerBg, int centerPressBg, int rightBg, int rightPressBg, int textColor, int pressTextColor) {
        this.setLeftBg(leftBg);
        this.setLeftPressBg(leftPressBg);
        this.setCenterBg(centerBg);
        this.setCenterPressBg(centerPressBg);
        this.setRightBg(rightBg);
        this.setRightPressBg(rightPressBg);
        this.setTextColor(textColor);
        this.setPressTextColor(pressTextColor);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hooks run before the click is mapped and dispatched.
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        // Starts at RIGHT_BTN, so a click from any view whose id is not matched below is handled
        // as a right click.
        int clickBtn = RIGHT_BTN;
        switch (id) {
            case R.id.left_view:
                clickBtn = LEFT_BTN;
                break;
            case R.id.center_view:
                clickBtn = CENTER_BTN;
                break;
            case R.id.right_view:
                clickBtn = RIGHT_BTN;
                break;
            default:
                break;
        }
        setClickBtn(clickBtn);
    }

    public void setCenterBg(int centerBg) {
        this.centerBg = centerBg;
    }

    public void setCenterPressBg(int centerPressBg) {
        this.centerPressBg = centerPressBg;
    }

    /**
     * The styling is applied before the listener runs, so the callback sees the new selected
     * state. An unknown btn still reaches setClickStatus, which sets background resource 0 on all
     * three views and the plain text colour before the exception is thrown.
     */
    public void setClickBtn(int btn) {
        if (toggleable) {
            setClickStatus(btn);
            if (LEFT_BTN == btn) {
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
            } else if (CENTER_BTN == btn) {
                if (clickListener != null) {
                    clickListener.onCenterClick();
                }
            } else if (RIGHT_BTN == btn) {
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            } else {
                throw new RuntimeException("btn must be LEFT / CENTER or RIGHT");
            }
        }
    }

    /**
     * Gives the chosen button its pressed background and pressTextColor and the other two their
     * normal background and textColor. For CENTER_BTN, for example: left gets leftBg, centre gets
     * centerPressBg, right gets rightBg, and only the centre text uses pressTextColor. It ignores
     * toggleable and never calls the listener, so it can set an initial selection quietly.
     */
    public void setClickStatus(int btn) {
        int leftBackgroundId = 0;
        int centerBackgroundId = 0;
        int rightBackgroundId = 0;

        int leftTextColor = textColor;
        int centerTextColor = textColor;
        int rightTextColor = textColor;

        if (LEFT_BTN == btn) {
            leftBackgroundId = leftPressBg;
            centerBackgroundId = centerBg;
            rightBackgroundId = rightBg;
            leftTextColor = pressTextColor;
        } else if (CENTER_BTN == btn) {
            leftBackgroundId = leftBg;
            centerBackgroundId = centerPressBg;
            rightBackgroundId = rightBg;
            centerTextColor = pressTextColor;
        } else if (RIGHT_BTN == btn) {
            leftBackgroundId = leftBg;
            centerBackgroundId = centerBg;
            rightBackgroundId = rightPressBg;
            rightTextColor = pressTextColor;
        }

        // Skips views whose chosen background is -1; a value of 0 is still applied.
        if (leftBackgroundId != -1) {
            leftView.setBackgroundResource(leftBackgroundId);
        }
        if (centerBackgroundId != -1) {
            centerView.setBackgroundResource(centerBackgroundId);
        }
        if (rightBackgroundId != -1) {
            rightView.setBackgroundResource(rightBackgroundId);
        }

        // Each colour is looked up as a resource, so the stored values must be valid colour
        // resource ids whenever they are not -1.
        if (leftTextColor != -1) {
            leftView.setTextColor(getContext().getResources().getColor(leftTextColor));
        }
        if (centerTextColor != -1) {
            centerView.setTextColor(getContext().getResources().getColor(centerTextColor));
        }
        if (rightTextColor != -1) {
            rightView.setTextColor(getContext().getResources().getColor(rightTextColor));
        }
        
    }

    public void setLeftBg(int leftBg) {
        this.leftBg = leftBg;
    }

    public void setLeftPressBg(int leftPressBg) {
        this.leftPressBg = leftPressBg;
    }

    public void setPressTextColor(int pressTextColor) {
        this.pressTextColor = pressTextColor;
    }

    public void setRightBg(int rightBg) {
        this.rightBg = rightBg;
    }

    public void setRightPressBg(int rightPressBg) {
        this.rightPressBg = rightPressBg;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * May be null; setClickBtn then restyles without any callback.
     */
    public void setToggleClickListener(ToggleClickListener listener) {
        this.clickListener = listener;
    }

    public void setToggleable(boolean toggleable) {
        this.toggleable = toggleable;
    }

    /**
     * Exactly one method is called per accepted setClickBtn, matching the selected button.
     */
    public static interface ToggleClickListener {
        void onLeftClick();
        void onCenterClick();
        void onRightClick();
    }
}
