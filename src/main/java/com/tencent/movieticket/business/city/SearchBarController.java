/*
 * Wires a search text field, its clear icon and a surrounding tap area, all found inside a
 * container view. Each edit toggles the clear icon and forwards the text to a listener, with
 * whitespace-only text reported as null. Focus changes stretch the field to full width, or put it
 * back to a compact centered layout when it loses focus while empty. Taps on the clear icon or the
 * area focus the field and open the soft keyboard.
 */
package com.tencent.movieticket.business.city;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.IMEUtils;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.SoftReference;

public class SearchBarController implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;

    private EditText editText;
    ImageView clearButton;
    private View searchArea;

    SoftReference<SearchChangeListener> searchListener;

    /**
     * The container must hold views with the search_edit, imageview_clear and search_area ids.
     * textWatcher is already set when it is attached here, because field initializers run before
     * the constructor body.
     */
    public SearchBarController(View containerView) {
        context = containerView.getContext();
        editText = (EditText) containerView.findViewById(R.id.search_edit);
        clearButton = (ImageView) containerView.findViewById(R.id.imageview_clear);
        searchArea = containerView.findViewById(R.id.search_area);

        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(this);

        clearButton.setOnClickListener(this);
        searchArea.setOnClickListener(this);
    }

    public void setSearchListener(SearchChangeListener listener) {
        this.searchListener = new SoftReference<>(listener);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(editable.toString().trim())) {
                if (null != searchListener)
                    searchListener.get().onSearchTextChanged(null);
            } else {
                if (null != searchListener)
                    searchListener.get().onSearchTextChanged(editable.toString());
            }

        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.imageview_clear:
                // Clearing the text fires afterTextChanged, so the listener receives null and the
                // icon is hidden.
                editText.setText(null);
                editText.requestFocus();
                IMEUtils.showSoftInput2(editText.getContext(), editText);
                break;
            // Also logs a tracking event before focusing, unlike the clear icon.
            case R.id.search_area:
                // 增加搜索按钮点击统计
                TCAgent.onEvent(this.context, "1036");

                editText.requestFocus();
                IMEUtils.showSoftInput2(editText.getContext(), editText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The field must sit in a RelativeLayout. addRule with 0 removes a rule, so each branch
        // swaps one centering rule for the other.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        if (hasFocus) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // A field that loses focus while holding text keeps its full width.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }

        editText.setLayoutParams(layoutParams);
    }

    /**
     * Receives the current query, or null when it is empty or whitespace only.
     */
    public static interface SearchChangeListener {
        public void onSearchTextChanged(String text);
    }

}
