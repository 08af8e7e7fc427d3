package com.galdeza.lib_cnvideo.ui.input;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * The chat input laid over the player: an edit box with a send button above the soft keyboard.
 * Sending hands the text to the activity (an InputCallback) and closes the input; when the
 * keyboard goes away the input closes by itself (KeyboardLayoutListener, BackPressHandler).
 */
public class ForegroundFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String ARG_PORTRAIT = "isPortrait";

    View contentView;
    View inputView;
    int screenHeight;
    int lastKeyboardHeight;
    int bottomMargin;
    // In portrait the window itself makes room for the keyboard, so the input is not moved.
    boolean lockLayout;
    BackPressHandler handler;

    private EditText inputEdit;
    private KeyboardLayoutListener layoutListener;

    public static ForegroundFragment newInstance(boolean isPortrait) {
        ForegroundFragment fragment = new ForegroundFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PORTRAIT, isPortrait);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        lockLayout = getArguments() != null && getArguments().getBoolean(ARG_PORTRAIT);
        contentView = inflater.inflate(ResourceIds.getLayoutId(context, "galdeza_fragment_input"), container, false);
        inputView = contentView.findViewById(ResourceIds.getViewId(context, "inputLayout"));
        inputEdit = (EditText) contentView.findViewById(ResourceIds.getViewId(context, "inputEdit"));
        contentView.findViewById(ResourceIds.getViewId(context, "inputSend")).setOnClickListener(this);
        inputEdit.setOnEditorActionListener(this);
        bottomMargin = ((LinearLayout.LayoutParams) inputView.getLayoutParams()).bottomMargin;

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        screenHeight = metrics.heightPixels;

        handler = new BackPressHandler(this);
        layoutListener = new KeyboardLayoutListener(this);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Touching outside the input closes it.
        contentView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroyView() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        handler.removeMessages(1);
        handler = null;
        InputMethodManager imm = (InputMethodManager) contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        super.onDestroyView();
    }

    private void submit() {
        if (getActivity() instanceof InputCallback) {
            ((InputCallback) getActivity()).onSubmit(inputEdit.getText().toString());
        }
        inputEdit.setText("");
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v == contentView) {
            getActivity().onBackPressed();
        } else {
            submit();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submit();
            return true;
        }
        return false;
    }
}
