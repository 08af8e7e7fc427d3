/*
 * Shows a popup card next to a tapped view with a starred commenter's nickname, summary and tag
 * chips. The constructor inflates the layout once and keeps its three parts. showUserInfo refills
 * them on each call and places the popup just to the right of the anchor. A null user or a user
 * who is not a star gets no popup, though the click event is still logged.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.movieticket.film.model.Comment;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

public class UserCommentPopWindow extends PopupWindow {

	private final Context context;
	private TextView nicknameView;
	private TextView summaryView;
	private LinearLayout tagContainer;

	public UserCommentPopWindow(Context context) {
		super(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		this.context = context;

		View view = View.inflate(context, R.layout.popwindow_user_comment, null);
		this.setContentView(view);
		// Focusable so the popup takes key input while shown; an empty BitmapDrawable is set as
		// its background.
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		setBackgroundDrawable(new BitmapDrawable());

		nicknameView = (TextView) view.findViewById(R.id.nickname);
		summaryView = (TextView) view.findViewById(R.id.summary);
		tagContainer = (LinearLayout) view.findViewById(R.id.tagcontainer);
	}

	public void showUserInfo(View anchorView, Comment.CommentUserInfo userInfo) {
		// Logged before the star check, so taps on non-star users are counted as well.
		TCAgent.onEvent(context, "ATTEST_STAR_CLICK");
		if (userInfo == null || !userInfo.is_star()) {
			return;
		}

		// An empty nickname or summary hides that line instead of leaving a blank row.
		if (!TextUtils.isEmpty(userInfo.nickName)) {
			nicknameView.setText(userInfo.nickName);
			nicknameView.setVisibility(View.VISIBLE);
		} else {
			nicknameView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(userInfo.summary)) {
			summaryView.setText(userInfo.summary);
			summaryView.setVisibility(View.VISIBLE);
		} else {
			summaryView.setVisibility(View.GONE);
		}

		// The same popup instance is reused, so chips from an earlier call are removed first.
		tagContainer.removeAllViews();
		if (userInfo.tag != null && userInfo.tag.size() > 0) {
			for (int i = 0; i < userInfo.tag.size(); i++) {
				// Each tag becomes a small centered chip: label background, 8sp text, horizontal
				// padding, and a right margin separating it from the next chip.
				TextView tView = new TextView(context);
				tView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lable_shape));
				tView.setTextColor(0xffb6c6d3);
				tView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.common_3dp), 0);
				tView.setLayoutParams(lp);
				tView.setGravity(Gravity.CENTER);
				tView.setPadding((int)context.getResources().getDimension(R.dimen.common_7dp),
						0,
						(int)context.getResources().getDimension(R.dimen.common_7dp),
						0);
				tView.setText(userInfo.tag.get(i));
				tagContainer.addView(tView);
			}
			tagContainer.setVisibility(View.VISIBLE);
		} else {
			tagContainer.setVisibility(View.GONE);
		}
		// The anchor's screen coordinates place the popup's left edge a small gap past the
		// anchor's right edge, with tops aligned; an anchor at x = 100 with width 50 puts the
		// popup at 150 plus the gap.
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth() + (int)context.getResources().getDimension(R.dimen.common_6dp), location[1]);
	}

}
