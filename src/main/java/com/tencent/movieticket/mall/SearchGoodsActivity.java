/*
 * Search entry screen for goods. The user types a key and presses the search button or the
 * keyboard's search action. A non-empty key then either opens MallListActivity with that key or
 * goes back to the caller as a result. Which one happens depends on fromList, which comes from the
 * "from_list" extra that only startForResult adds and is kept across recreation through the
 * saved-state bundle. The text watcher shows the clear icon only while the input holds text.
 */
package com.tencent.movieticket.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;

public class SearchGoodsActivity extends BaseActivity {

    private TextView backButton;
    private TextView searchButton;
    private EditText searchInput;
    private ImageView clearButton;
    /**
     * True when the screen was opened through startForResult. It decides whether a search opens a
     * new list screen or returns the key through setResult.
     */
    private boolean fromList = false;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;

                case R.id.clear:
                    searchInput.setText("");
                    break;

                case R.id.search_go:
                    String searchKey = searchInput.getText().toString();
                    // An empty key does nothing and leaves the screen open. A key of only spaces
                    // is not empty for TextUtils.isEmpty, so it goes through.
                    if (!TextUtils.isEmpty(searchKey)) {
                        MallReport.reportPayClick(searchKey);
                        if (!fromList) {
                            MallListActivity.startWithSearchKey(SearchGoodsActivity.this, searchKey);
                        } else {
                            // The caller receives the key under "SearchKey" in a RESULT_OK intent,
                            // which is delivered by the finish call below.
                            Intent result = new Intent();
                            result.putExtra("SearchKey", searchKey);
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    }
                    break;
            }
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Reuses the click path, so the keyboard's search action gets the same empty check
                // and routing. Returning false leaves the event unconsumed.
                searchButton.callOnClick();
            }
            return false;
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String search = searchInput.getText().toString();
            // Clearing the text, including through the clear button's setText(""), lands here and
            // hides the icon again.
            if (TextUtils.isEmpty(search)) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchGoodsActivity.class);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchGoodsActivity.class);
        // Only this entry point sets from_list, so start() always leads to the list-opening path.
        intent.putExtra("from_list", true);
        AnimaUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.back);
        searchButton = (TextView) findViewById(R.id.search_go);
        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = (ImageView) findViewById(R.id.clear);
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_search_layout);
        // A recreated instance takes the flag from the bundle written by onSaveInstanceState
        // instead of from the intent.
        if (savedInstanceState != null) {
            fromList = savedInstanceState.getBoolean("from_list");
        } else {
            // If reading the extra throws, the screen closes before initViews runs, so no
            // listeners are attached.
            try {
                fromList = getIntent().getBooleanExtra("from_list", false);
            } catch (Exception e) {
                finish();
                return;
            }
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("from_list", fromList);
        super.onSaveInstanceState(outState);
    }
}
