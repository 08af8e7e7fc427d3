/*
 * Fragment-activity counterpart of the titled base screen. setContentView wraps the given layout
 * in the shared title frame, stores the bar's left button, right button and title, and routes
 * their clicks by id to three overridable hooks. It then adds the screen's view into the content
 * container. The stored views are null until setContentView has run, so the getters and setters
 * depend on it being called first. This class has no image back button and no helpers that force
 * the buttons visible.
 */
package com.tencent.movieticket.base.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;

public class WYBaseTitleFragmentActivity extends  BaseFragmentActivity {

    private RelativeLayout contentRoot;
	protected ViewGroup contentContainer;
	private View titleBar = null;
	private TextView leftButton = null;
	private TextView rightButton = null;
	private TextView titleText;
    /**
     * The field is private and keeps its initial value here, so setContentView always shows the
     * bar.
     */
    private boolean titleBarVisible = true;

    private boolean leftVisibilitySet = false;
    private boolean rightVisibilitySet = false;

    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
			// Only the text back button, the right button and the title are dispatched; any other
			// id is ignored.
			switch (v.getId()) {
			case R.id.textview_title:
				onTitleBarClick(v);
				break;
			case R.id.textview_back:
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
	 * Override to supply a view that setContentView adds to the bar's custom area; null means
	 * none.
	 */
	public View getCustomTitleView() {
		return null;
	}

	public RelativeLayout getContentRoot() {
		return contentRoot;
	}

    public TextView getTitleText() {
        return titleText;
    }

	public TextView getLeftButton() {
		return leftButton;
	}

    public void setTitleBarBackgroundColor(int color) {
		titleBar.setBackgroundColor(color);

    }

    public void setLeftButtonVisibility(int visibility) {
		leftVisibilitySet = true;
		leftButton.setVisibility(visibility);
	}

	public void setRightVisibility(int visibility) {
		rightVisibilitySet = true;
		rightButton.setVisibility(visibility);
	}

    @Override
	public void setContentView(int layoutResID) {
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
		// Each call reinstalls the shared frame and re-reads every view reference, so references
		// taken from an earlier call no longer point at the shown views.
		super.setContentView(R.layout.wytitle_activity_yp);

		contentRoot = (RelativeLayout) findViewById(R.id.contentRoot);
		contentContainer = (ViewGroup) findViewById(R.id.content);
		titleBar = findViewById(R.id.rl_titlebar);
		leftButton = (TextView) titleBar.findViewById(R.id.textview_back);
		leftButton.setOnClickListener(titleBarClickListener);

		rightButton = (TextView) titleBar.findViewById(R.id.tv_right);
		rightButton.setOnClickListener(titleBarClickListener);

		titleText = (TextView) titleBar.findViewById(R.id.textview_title);
		titleText.setOnClickListener(titleBarClickListener);

        View customTitleView = getCustomTitleView();
		if(customTitleView != null) {
			ViewGroup customController = (ViewGroup) titleBar.findViewById(R.id.ll_custom_controller); 
			customController.addView(customTitleView);
		}

        titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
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
	 * The left button defaults to back navigation, and the other two hooks are empty for
	 * subclasses to fill.
	 */
	public void onTitlebarLeftButtonClick(View button) {
		onBackPressed();
	}

	public void onTitleBarClick(View titlebar) {

	}
	
	public void onTitleBarRightButtonClick(View button) {
	}

}
