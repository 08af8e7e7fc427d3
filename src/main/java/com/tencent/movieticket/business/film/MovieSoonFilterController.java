/*
 * Builds a row of radio buttons, one per date option string, inside a supplied RadioGroup, and
 * tracks the checked option through selectedTag, which holds the option text stored as each
 * button's tag. When the user checks a button, the previously selected button is recolored, the
 * new one is colored and its tag is reported to the listener. setFilterOptions rebuilds the row
 * and rechecks the stored tag, or the default option when none is stored. resetSelection only
 * changes the stored tag, so it takes effect at the next setFilterOptions call; updateVisibility
 * can collapse the row to the default option alone.
 */
package com.tencent.movieticket.business.film;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.system.DimensionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 即将上映电影筛选控制部分
 */

public class MovieSoonFilterController {

    /**
     * Every comment below writes the option from string resource date_text as "the default
     * option".
     */
    private final Context context;
    private RadioGroup radioGroup;
    private String yearLabel;
    private MovieSoonFilterController.CheckFilterChangeListener listener;

    /**
     * Full option text of the checked button; null until the first selection, and kept across
     * setFilterOptions calls so a rebuilt row can recheck the same option.
     */
    private String selectedTag = null;
    /**
     * Buttons created by the last setFilterOptions call, in option order; updateVisibility walks
     * this list rather than the group's children.
     */
    private List<RadioButton> buttons = new ArrayList<>();

    interface CheckFilterChangeListener {
        void onFilterChanged(String check);
    }

    public MovieSoonFilterController(Context context, RadioGroup radioGroup) {
        this.context = context;
        this.radioGroup = radioGroup;
        setupListeners();
    }

    private void setupListeners() {
        // Current calendar year followed by string resource year_label. Options containing it are
        // shown without that prefix.
        yearLabel = Calendar.getInstance().get(Calendar.YEAR) + context.getResources().getString(R.string.year_label);
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the list index that setFilterOptions assigned, so it resolves to
                // the button at that position.
                RadioButton checkRadioButton = (RadioButton) group.findViewById(checkedId);
                // Must run before selectedTag is overwritten, since it finds the previous button
                // by the old tag.
                resetSelectedColor(false);
                if (checkRadioButton != null) {
                    checkRadioButton.setChecked(true);
                    checkRadioButton.setTextColor(context.getResources().getColor(R.color.check_radio_button_color));
                    selectedTag = (String) checkRadioButton.getTag();
                    if (listener != null) {
                        listener.onFilterChanged(selectedTag);
                    }
                }
            }
        });
    }

    /**
     * 重置上一个选定项的字体颜色
     */
    private void resetSelectedColor(boolean needCallback) {
        if (!TextUtils.isEmpty(selectedTag)) {
            RadioButton lastButton = (RadioButton) radioGroup.findViewWithTag(selectedTag);
            if (lastButton != null) {
                lastButton.setTextColor(context.getResources().getColor(R.color.more_button_color));
            }
        }
    }

    public void resetSelection() {
        // Stores the default option's text rather than clearing it, so the next setFilterOptions
        // checks the default option and reports it to the listener.
        selectedTag = context.getResources().getString(R.string.date_text);
    }

    /**
     * 设置监听
     *
     * @param listener 回调事件：当见面选中状态改变时触发
     */
    public void setCheckFilterChangeListener(MovieSoonFilterController.CheckFilterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化即将上映电影筛选条件
     *
     * @param dateOptions 即将上映电影筛选条件
     */

    public void setFilterOptions(ArrayList<String> dateOptions) {
        // Views and list are cleared first, so a null or empty option list leaves an empty row
        // while selectedTag keeps its value.
        radioGroup.removeAllViews();
        buttons.clear();
        if (dateOptions == null || dateOptions.size() == 0) {
            return;
        }
        resetSelectedColor(false);
        for (int i = 0; i < dateOptions.size(); i++) {
            String option = dateOptions.get(i);
            RadioButton newButton = new RadioButton(context);
            // Ids are positions 0 to n-1, which the check listener resolves back through
            // findViewById.
            newButton.setId(i);
            newButton.setTag(option);
            if (option.contains(yearLabel)) {
                // The text starts one character after the first match of resource year_label. For
                // example, a match at index 4 shows the text from index 5 on.
                newButton.setText(option.substring(option.indexOf(context.getResources().getString(R.string.year_label)) + 1, option.length()));
            } else {
                newButton.setText(option);
            }
            newButton.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
            newButton.setTextColor(context.getResources().getColor(R.color.new_button_color));
            // setTextSize is by default sp
            newButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            newButton.setPadding(0, 0, DimensionUtils.dipToPx(context, 15), 0);

            // With no stored tag the default option is checked; otherwise only the option equal to
            // the stored tag is. If the stored tag is not in the new list, no button is checked
            // and the listener is not called.
            if ((TextUtils.isEmpty(selectedTag) && option.equals(context.getResources().getString(R.string.date_text)))
                    || (!TextUtils.isEmpty(selectedTag) && selectedTag.equals(option))) {
                selectedTag = option;
                // The button is checked before it joins the group, and the listener is then called
                // here directly with the option text.
                newButton.setChecked(true);
                newButton.setTextColor(context.getResources().getColor(R.color.check_radio_button_color));
                if (listener != null) {
                    listener.onFilterChanged(selectedTag);
                }
            }
            buttons.add(newButton);
            radioGroup.addView(newButton);
        }
    }

    /**
     * 控制筛选条件视图显示
     *
     * @param visibility true:显示 false:隐藏除默认标签以外的标签
     */
    public void updateVisibility(boolean visibility) {
        if (buttons != null && buttons.size() > 0) {
            for (RadioButton button : buttons) {
                // Tags hold the option text, so the default option stays visible in both modes;
                // false hides every other option.
                if (button.getTag().equals(context.getResources().getString(R.string.date_text))
                        || visibility) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

}
