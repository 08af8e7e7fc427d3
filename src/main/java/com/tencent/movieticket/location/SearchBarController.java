/*
 * Wires a search bar's input, clear button and surrounding area so that edits show or hide the
 * clear button and report the query to a single registered listener, while focus changes resize
 * the input. The constructor looks up the three child views by id and attaches the text watcher,
 * plus this object as the focus listener and the click listener. Each edit passes through
 * afterTextChanged, which reports blank or whitespace-only text as null. Edits are reported only
 * after setSearchChangeListener has been called.
 */
package com.tencent.movieticket.location;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.KeyboardUtils;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.SoftReference;

public class SearchBarController implements View.OnClickListener, View.OnFocusChangeListener {
	private EditText searchInput;
	private ImageView clearButton;
	private Context context;
	private View searchArea;
	/**
	 * Stays null until setSearchChangeListener runs, and notifications are skipped while it is
	 * null.
	 */
	private SoftReference<SearchChangeListener> listenerRef;
	
	public SearchBarController(View searchBar) {
		context = searchBar.getContext();
		searchInput = (EditText) searchBar.findViewById(R.id.searchInput);
		clearButton = (ImageView) searchBar.findViewById(R.id.clearButton);
		searchArea = searchBar.findViewById(R.id.searchArea);

		// The textWatcher field initializer runs before the constructor body, so it is already set
		// here even though it is declared further down.
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnFocusChangeListener(this);
		clearButton.setOnClickListener(this);
		searchArea.setOnClickListener(this);
	}

	public void setSearchChangeListener(SearchChangeListener listener) {
		// Each call replaces the previous listener, so only one listener is notified at a time.
		listenerRef = new SoftReference<SearchChangeListener>(listener);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// 输入框中内容变化
			if (s.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
			// 将搜索内容通知监听者，空白内容传null
			if (TextUtils.isEmpty(s.toString())
					|| TextUtils.isEmpty(s.toString().trim())) {
				if (listenerRef != null) {
					listenerRef.get().onSearchTextChanged(null);
				}
			} else {
				if (listenerRef != null) {
					listenerRef.get().onSearchTextChanged(s.toString());
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// 点击清除搜索内容按钮
		case R.id.clearButton:
			// Clearing fires afterTextChanged, which hides the clear button and reports null to
			// the listener.
			searchInput.setText(null);
			// Gaining focus here runs onFocusChange, which widens the input before the keyboard
			// appears.
			searchInput.requestFocus();
			KeyboardUtils.showKeyboard(searchInput.getContext(), searchInput);
			break;
		case R.id.searchArea:
			// 统计搜索区域点击事件
			TCAgent.onEvent(context, "1036");
			searchInput.requestFocus();
			KeyboardUtils.showKeyboard(searchInput.getContext(), searchInput);
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Assumes the input's parent is a RelativeLayout, because the cast fails otherwise.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
		if (hasFocus) {
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			// A rule value of 0 removes CENTER_IN_PARENT, so the focused input stretches full
			// width and stays centred only vertically.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			// On focus loss the input shrinks back to a centred wrap-content box only when it is
			// empty; typed text keeps it full width.
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
				layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
		}
		// Reassigning the modified params makes the layout pick up the changes.
		searchInput.setLayoutParams(layoutParams);
	}
	
	public interface SearchChangeListener {
		/**
		 * The query is null whenever the input is empty or only whitespace.
		 */
		public void onSearchTextChanged(String query);
	}
	
	
}
