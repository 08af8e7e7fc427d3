/*
 * Drives a two-tab indicator bar. Each click on a tab view goes through onClick to onTabClicked,
 * which either switches the selected tab or, on the tab already selected, flips its sort
 * direction. The direction is held in the enabled flag of that tab's count TextView. A tab can
 * only toggle after setTabDrawable has marked it sortable. Changes are reported to an optional
 * ToggleSortListener.
 */
package com.tencent.movieticket.business.mywant;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class IndicatorBarController implements View.OnClickListener {

    public static int TAB_LEFT = 0;
    public static int TAB_RIGHT = 1;
    /**
     * Set only by setTabDrawable; until then a click on the selected tab does nothing.
     */
    private boolean leftSortable;
    private boolean rightSortable;
    private View rootView;
    private View leftTab;
    private View rightTab;
    private TextView leftCountView;
    private TextView rightCountView;
    private ToggleSortListener toggleListener;

    public interface ToggleSortListener {
        void onLeftSelected();

        void onRightSelected();

        void onLeftToggled(boolean asc);

        void onRightToggled(boolean asc);
    }

    /**
     * Looks up the tabs and count views in rootView and registers this object as their click
     * listener. The left tab starts selected without notifying any listener.
     */
    public IndicatorBarController(View rootView) {
        this.rootView = rootView;
        leftCountView = (TextView) rootView.findViewById(R.id.tv_tab_left_count);
        rightCountView = (TextView) rootView.findViewById(R.id.tv_tab_right_count);
        leftTab = rootView.findViewById(R.id.indicator_tab_left);
        leftTab.setOnClickListener(this);
        rightTab = rootView.findViewById(R.id.indicator_tab_right);
        rightTab.setOnClickListener(this);
        // default select left's tab
        leftTab.setSelected(true);
    }

    /**
     * Changes the selection without calling the listener; any index other than TAB_LEFT selects
     * the right tab.
     */
    public void setSelectedTab(int index) {
        if (index == TAB_LEFT) {
            leftTab.setSelected(true);
            rightTab.setSelected(false);
        } else {
            leftTab.setSelected(false);
            rightTab.setSelected(true);
        }
    }

    /**
     * Values other than TAB_LEFT and TAB_RIGHT are ignored.
     */
    public void setTabCount(int leftOrRight, int count) {
        if (TAB_LEFT == leftOrRight) {
            leftCountView.setText(String.valueOf(count));
        } else if (TAB_RIGHT == leftOrRight) {
            rightCountView.setText(String.valueOf(count));
        }
    }

    public void setToggleSortListener(ToggleSortListener l) {
        this.toggleListener = l;
    }

    /**
     * Throws for any value other than TAB_LEFT or TAB_RIGHT.
     */
    public void onTabClicked(int btn) {
        if (TAB_LEFT == btn) {
            if (!leftTab.isSelected()) {
                leftTab.setSelected(true);
                rightTab.setSelected(false);
                if (toggleListener != null) {
                    toggleListener.onLeftSelected();
                }
            } else {
                // Flipping enabled reverses the direction, and the new enabled value is passed as
                // asc. For example, a count view that was enabled becomes disabled and reports
                // asc=false.
                if (leftSortable) {
                    leftCountView.setEnabled(!leftCountView.isEnabled());
                    if (toggleListener != null) {
                        toggleListener.onLeftToggled(leftCountView.isEnabled());
                    }
                }
            }
        } else if (TAB_RIGHT == btn) {
            if (!rightTab.isSelected()) {
                leftTab.setSelected(false);
                rightTab.setSelected(true);
                if (toggleListener != null) {
                    toggleListener.onRightSelected();
                }
            } else {
                if (rightSortable) {
                    rightCountView.setEnabled(!rightCountView.isEnabled());
                    if (toggleListener != null) {
                        toggleListener.onRightToggled(rightCountView.isEnabled());
                    }
                }
            }
        } else {
            throw new RuntimeException("btn must be LEFT or RIGHT");
        }
    }

    /**
     * Places resId to the right of the count text and makes that tab sortable for the rest of the
     * controller's life.
     */
    public void setTabDrawable(int leftOrRight, int resId) {
        if (TAB_LEFT == leftOrRight) {
            leftSortable = true;
            leftCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        } else if (TAB_RIGHT == leftOrRight) {
            rightSortable = true;
            rightCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int btn;
        switch (v.getId()) {
            case R.id.indicator_tab_left:
                btn = TAB_LEFT;
                break;
            case R.id.indicator_tab_right:
                btn = TAB_RIGHT;
                break;
            // Any other view id is treated as the right tab.
            default:
                btn = TAB_RIGHT;
                break;
        }
        this.onTabClicked(btn);
    }
}
