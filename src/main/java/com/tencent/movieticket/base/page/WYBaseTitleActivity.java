/*
 * Base activity that wraps each screen's layout in a shared frame with a title bar holding back
 * buttons, title text, a right button and an optional custom view. setContentView inflates that
 * frame, stores the bar's views, wires them to one click listener, and adds the screen's own view
 * into the content container. The view fields stay null until it runs, so the other setters need
 * it first. Clicks are routed by view id to onTitlebarLeftButtonClick, onTitleBarClick and
 * onTitleBarRightButtonClick, which subclasses override. Each side button remembers whether its
 * visibility was ever set, and styling a button makes it visible only while no visibility has been
 * chosen.
 */
package com.tencent.movieticket.base.page;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;

public class WYBaseTitleActivity extends BaseActivity {

    private RelativeLayout contentRoot;
	protected View headerView;
	protected ViewGroup contentContainer;
	private View titleBar = null;
	protected TextView leftButton = null;
	protected ImageView leftImageButton = null;
	private TextView rightButton = null;
	private TextView titleText;
    private boolean titleBarVisible = true;
    private boolean autoInitViews = true;
    private boolean autoInitData = true;

    private boolean leftVisibilitySet = false;
    private boolean rightVisibilitySet = false;

    /**
     * One listener is shared by the title, both back views and the right button. It passes the
     * click to NBSEventTrace first, then dispatches on the view id and ignores any other id.
     */
    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.textview_title:
				onTitleBarClick(v);
				break;
			// The text back button and the image back button both lead to the same left-button
			// handler.
			case R.id.textview_back:
			case R.id.tiv_back:
				onTitlebarLeftButtonClick(v);
				break;
			case R.id.tv_right:
				onTitleBarRightButtonClick(v);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Shows a hidden left button only while no visibility has been set. Because it goes through
	 * setLeftButtonVisibility, the first call also sets the flag, so later calls do nothing.
	 * Example: a screen that called setBackButton(false) keeps the button gone even after
	 * setLeftDrawable.
	 */
	private void ensureLeftVisible() {
		if (leftVisibilitySet) {
			return;
		}

		if ((getLeftButtonVisibility() == View.INVISIBLE)
                || (getLeftButtonVisibility() == View.GONE)) {
			setLeftButtonVisibility(View.VISIBLE);
		}
	}

	/**
	 * The right button follows the same rule: a hidden button is made visible only if
	 * setRightVisibility has never run, and making it visible sets that flag.
	 */
	private void ensureRightVisible() {
		if (rightVisibilitySet) {
			return;
		}

		if ((getRightButtonVisibility() == View.INVISIBLE)
                || (getRightButtonVisibility() == View.GONE)) {
			setRightVisibility(View.VISIBLE);
		}
	}

	/**
	 * Subclasses return a view here to have setContentView add it to the bar's custom area; null
	 * adds nothing.
	 */
	public View getCustomTitleView() {
		return null;
	}

	/**
	 * Unlike the padding, background, text and drawable setters, this one and setRightTextColor do
	 * not make the button visible.
	 */
	public void setRightTextSize(float size) {
		rightButton.setTextSize(size);
	}

	public void setRightPadding(int left, int top, int right, int bottom) {
		ensureRightVisible();
		rightButton.setPadding(left, top, right, bottom);
	}

	public void setTitleText(String text) {
		// Null or empty text leaves the current title unchanged, whereas setTitle(CharSequence)
		// replaces it with whatever is passed.
		if (!TextUtils.isEmpty(text))
			titleText.setText(text);
	}

	public void setTitleResId(int resid) {
		titleText.setText(resid);
	}

	public RelativeLayout getContentRoot() {
		return contentRoot;
	}

    public TextView getTitleText() {
        return titleText;
    }

    public View getTitleBar() {
		return titleBar;
	}

	public TextView getRightButton() {
		return rightButton;
	}

    /**
     * Disabling only makes the button unclickable and greys its text; the button stays visible.
     */
    public void setRightButtonEnabled(boolean enabled) {
		getRightButton().setClickable(enabled);
        if (enabled) {
            getRightButton().setTextColor(getResources().getColor(R.color.white));
        } else {
            getRightButton().setTextColor(getResources().getColor(R.color.color_707070));
        }
	}

    public void setTitleBarBackgroundColor(int color) {
		titleBar.setBackgroundColor(color);

    }

	/**
	 * Marks the visibility as chosen, which stops ensureLeftVisible from changing it later.
	 */
	public void setLeftButtonVisibility(int visibility) {
		leftVisibilitySet = true;
		leftButton.setVisibility(visibility);
	}

	public void setLeftDrawable(int resId) {
		ensureLeftVisible();
		leftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	public void setRightVisibility(int visibility) {
		rightVisibilitySet = true;
		rightButton.setVisibility(visibility);
	}

	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * When the bar does not exist yet, this only stores the choice, and setContentView applies it
	 * when it builds the bar.
	 */
	@Override
	public void setTitleBarEnabled(boolean enabled) {
		titleBarVisible = enabled;
		if (titleBar != null) {
			titleBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setRightButtonVisibility(int visibility) {
		setRightVisibility(visibility);
	}

	public void setLeftBtnVisibility(int visibility) {
		setLeftButtonVisibility(visibility);
	}

	public void setRightButtonPadding(int left, int top, int right, int bottom) {
		setRightPadding(left, top, right, bottom);
	}

	/**
	 * Screens that set up their views and data themselves say so before setContentView. Every
	 * screen here does, so the base class itself initialises nothing.
	 */
	public void setAutoInitViews(boolean autoInit) {
		autoInitViews = autoInit;
	}

	public void setAutoInitData(boolean autoInit) {
		autoInitData = autoInit;
	}

	/**
	 * Shows or hides the back button.
	 */
	public void setBackButton(boolean show) {
		setLeftButtonVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The bar as every screen starts with it: back button shown unless the screen chose otherwise.
	 */
	public void initTitleBar() {
		ensureLeftVisible();
	}

	public void setRightBackgroundResource(int resid) {
		ensureRightVisible();
		rightButton.setBackgroundResource(resid);
	}

	public void setRightTextResId(int resId) {
		ensureRightVisible();
		rightButton.setText(resId);
	}

	public int getRightButtonVisibility() {

		return rightButton.getVisibility();
	}

	public int getLeftButtonVisibility() {
		return leftButton.getVisibility();
	}

	public void setRightTextColor(int color) {
		rightButton.setTextColor(color);
	}

	public void setRightDrawable(int resId) {
		ensureRightVisible();
		rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}

    @Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent gives the layout root no parent layout params; the next
		// overload supplies fill-parent ones.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

	}

    @Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Installs the shared frame as the real content view, so each call rebuilds the bar and
		// replaces every stored view reference.
		super.setContentView(R.layout.wytitle_activity_yp);

		contentRoot = (RelativeLayout) findViewById(R.id.contentRoot);
		headerView = findViewById(R.id.headerLayout);
		contentContainer = (ViewGroup) findViewById(R.id.content);
		titleBar = findViewById(R.id.rl_titlebar);
		leftButton = (TextView) titleBar.findViewById(R.id.textview_back);
		leftButton.setOnClickListener(titleBarClickListener);

		leftImageButton = (ImageView) titleBar.findViewById(R.id.tiv_back);
		leftImageButton.setOnClickListener(titleBarClickListener);

		rightButton = (TextView) titleBar.findViewById(R.id.tv_right);
		rightButton.setOnClickListener(titleBarClickListener);

		titleText = (TextView) titleBar.findViewById(R.id.textview_title);
		titleText.setOnClickListener(titleBarClickListener);
		
		// This is asked on each setContentView, so a subclass's custom title view must be ready by
		// then.
		View customTitleView = getCustomTitleView();
		if(customTitleView != null) {
			ViewGroup customController = (ViewGroup) titleBar.findViewById(R.id.ll_custom_controller); 
			customController.addView(customTitleView);
		}
		
		// setTitleBarEnabled, when called before setContentView, decides whether the bar shows.
		titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
		
        // The screen's view is added so that it fills the content container in both directions.
        contentContainer.addView(view, new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

    }

    @Override
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

	@Override
	public void setTitle(int titleId) {
		titleText.setText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
		titleText.clearFocus();
	}

	/**
	 * By default the left button performs the system back action, while the title and right-button
	 * hooks do nothing unless overridden.
	 */
	public void onTitlebarLeftButtonClick(View button) {
		onBackPressed();
	}

	public void onTitleBarClick(View titlebar) {

	}
	
	public void onTitleBarRightButtonClick(View button) {
	}

}
