/*
 * Shows up to four hot search words fetched asynchronously, each as a tappable row with its own
 * rank icon. The constructor inflates the header into the parent and immediately starts the
 * request. On success the response's data reaches showWords, which rebuilds the rows. A tap passes
 * the row's displayed text to the OnItemClickedListener; the listener is read at tap time, so it
 * can be set after construction.
 */
package com.tencent.movieticket.show.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.show.model.ShowHotWordInfo;
import com.tencent.movieticket.show.net.ShowSearchHotRequest;
import com.tencent.movieticket.show.net.ShowSearchHotResponse;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class ShowSearchHotController {

	private Context context;
	private OnItemClickedListener listener;
	private LinearLayout hotList;
	private TextView titleView;
	private ViewGroup parent;

	public interface OnItemClickedListener {

		public void onWordClicked(String word);
	}

	public ShowSearchHotController(Context context, ViewGroup parentV) {
		this.context = context;
		this.parent = parentV;
		initView();
		loadHotWords();
	}

	private void initView() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.common_search_resutl_header, this.parent, false);
		hotList = (LinearLayout) rootView.findViewById(R.id.history_container);
		titleView = (TextView) rootView.findViewById(R.id.title);
		this.parent.addView(rootView);
	}

//显示热词榜单
	private void showWords(List<ShowHotWordInfo> wordsInfo) {
		// A null or empty result hides the title and keeps whatever rows were already there.
		if (null == wordsInfo || wordsInfo.size() <= 0) {
			titleView.setVisibility(View.GONE);
			return;
		}

		final List<String> words = new ArrayList<String>();
		// Capped at four to match the four rank icons, so titleBg is never indexed past 3; e.g.
		// six words show only the first four, with show_hot_1 to show_hot_4.
		int num = Math.min(wordsInfo.size(), 4);
		for (int i = 0; i < num; i++) {
			words.add(wordsInfo.get(i).words);
		}

		if (words.size() > 0) {
			int[] titleBg = { R.drawable.show_hot_1, R.drawable.show_hot_2,
					R.drawable.show_hot_3, R.drawable.show_hot_4 };
			hotList.removeAllViews();
			titleView.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < words.size(); ++i) {
				View item = inflater.inflate(
						R.layout.common_search_bar_result_item, hotList, false);
				//每一个热词的点击事件l绑定
				TextView contentText = (TextView) item.findViewById(R.id.content);
				contentText.setCompoundDrawablesWithIntrinsicBounds(
						titleBg[i], 0, 0, 0);
				final View wordView = item;
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if (listener != null) {
							// Reads the text shown in the row at tap time instead of capturing the
							// word in the loop.
							listener.onWordClicked((((TextView) wordView.findViewById(R.id.content))).getText().toString());
						}
					}
				});
				contentText.setText(words.get(i));
				hotList.addView(item);
			}
		}
	}

	/**
	 * 请求热词榜单
	 */
	private void loadHotWords() {
		ShowSearchHotRequest req = new ShowSearchHotRequest("");//只是构造了一个请求而已
		ApiManager.getInstance().getAsync(req,
				new ApiManager.ApiListener() {

					// Not an ApiListener override: onComplete casts its generic arguments and
					// forwards them here. A failed status or a null response leaves the panel as
					// it was.
					public boolean onHotWordsResponse(Object id,//显示热门榜单的内容
							ApiManager.ErrorStatus status, ShowSearchHotRequest request,
							ShowSearchHotResponse response) {
						if (status.isSucceed() && null != response) {
							showWords(response.data);
						}
						return false;
					}

					@Override
					public boolean onComplete(Object id, ApiManager.ErrorStatus status,
							Object request, Object response) {
						return onHotWordsResponse(id, status, (ShowSearchHotRequest) request,
								(ShowSearchHotResponse) response);
					}
				});
	}
	
	public void setListener(OnItemClickedListener l) {
		this.listener = l;
	}
}
