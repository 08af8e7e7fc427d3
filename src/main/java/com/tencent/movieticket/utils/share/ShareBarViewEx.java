/*
 * Share bar that inflates a layout holding a grid and a close button, and shows one cell per share
 * platform in that grid. setSharePlatForm filters the list and installs an adapter, which builds
 * each cell through createItemView. Every measure pass runs updateColumns, which chooses the
 * column count and may shrink columnWidth; cells built afterwards read that shared width. Clicks
 * on a cell reach the listener with a statistics label, and clicks on the close button reach
 * onCloseClicked. resetItemPositions moves the cells out of view below, and the two animate
 * methods slide them in or out.
 */
package com.tencent.movieticket.utils.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.SharePlatForm;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 分享渠道选择栏
 */
public class ShareBarViewEx extends FrameLayout implements View.OnClickListener {

	/**
	 * Receives the bar's events; calls are skipped while no listener has been set through
	 * setShareBarListener.
	 */
	public interface ShareBarListener {

		/**
		 * The label is the string chosen in onClick, or an empty string for a type that has no
		 * case there.
		 */
		public void onPlatformClicked(SharePlatForm platform, String label);

		public void onCloseClicked();
	}

	/**
	 * Entries left after filtering; null until setSharePlatForm runs. The adapter and
	 * updateColumns read this field directly.
	 */
	private List<SharePlatForm> platforms;

	private GridView gridView;

	private ImageView closeButton;

	private LayoutInflater inflater;

	private ShareBarListener listener;

	private ShareBarItemAdapter adapter;

	private float itemWidth;

	private float spacing;

	/**
	 * Width in pixels given to each new cell; starts at itemWidth and is only ever lowered, by
	 * updateColumns when the grid is too narrow.
	 */
	private float columnWidth;

	class ShareBarItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return platforms != null ? platforms.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return platforms != null ? platforms.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call because convertView is not reused.
			SharePlatForm item = platforms.get(position);
			return createItemView(parent, item);
		}

	}

	public ShareBarViewEx(Context context) {
		super(context);
		initView(true);
	}

	public ShareBarViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(true);
	}

	public ShareBarViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(true);
	}

	private View createItemView(ViewGroup parent, SharePlatForm item) {
		// -1 means no resource. Both values stay -1 for any type without a case below, and then
		// null is returned instead of a view.
		int labelResId = -1;
		int iconResId = -1;
		switch (item.getType()) {
		case 8:

			iconResId = R.drawable.share_qq;
			labelResId = R.string.share_qq;

			break;
		case 6:

			iconResId = R.drawable.share_weixin;
			labelResId = R.string.share_weixin;

			break;
		case 7:

			iconResId = R.drawable.share_pengyouquan;
			labelResId = R.string.share_circle;

			break;
		case 2:

			iconResId = R.drawable.share_qzone;
			labelResId = R.string.share_qzome;

			break;
		case 1:

			iconResId = R.drawable.share_weibo;
			labelResId = R.string.share_weibo;

			break;
		case 9:

			iconResId = R.drawable.share_save;
			labelResId = R.string.share_save;

			break;

		default:
			break;
		}

		View view = null;
		if (iconResId != -1 && labelResId != -1) {
			view = inflater.inflate(R.layout.layout_share_bar_item, parent,
					false);
			ImageView iconView = (ImageView) view.findViewById(R.id.image_icon);
			TextView labelView = (TextView) view.findViewById(R.id.text_label);

			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width = (int) columnWidth;
			// The cast applies to columnWidth before the multiply, so the math is on ints: 100.7
			// becomes 100, and 100 * 4 / 3 gives 133.
			layoutParams.height = (int) columnWidth * 4 / 3;
			view.setLayoutParams(layoutParams);

			labelView.setText(labelResId);
			iconView.setImageResource(iconResId);
			// The tag carries the platform to onClick, which reads it back with getTag.
			view.setTag(item);
			view.setOnClickListener(this);
		}

		return view;
	}

	/**
	 * Removes only the first entry of type 8, the type drawn with the share_qq resources; later
	 * type-8 entries stay. The list is changed in place and the same object is returned; null
	 * passes through unchanged.
	 */
	private List<SharePlatForm> filterPlatforms(List<SharePlatForm> source) {
		if (source != null) {

			ListIterator<SharePlatForm> iterator = source.listIterator();
			while (iterator.hasNext()) {
				SharePlatForm next = iterator.next();
				if (next.getType() == 8) {
					// 移除第一个QQ分享项
					iterator.remove();
					break;
				}
			}
		}
		return source;
	}

	private void initView(boolean initDefaults) {
		inflater = LayoutInflater.from(getContext());
		// Inflating with attachToRoot true adds the layout's children to this view, so the
		// findViewById calls below can find the grid and close button.
		inflater.inflate(R.layout.layout_share_bar_view, this, true);

		gridView = (GridView) findViewById(R.id.grid_view);
		closeButton = (ImageView) findViewById(R.id.share_close);

		itemWidth = getResources().getDimension(
				R.dimen.layout_share_bar_item_width);
		spacing = getResources()
				.getDimension(R.dimen.share_bar_grid_view_spacing);

		// Cells built before the first measure pass use the nominal item width.
		columnWidth = itemWidth;

		// The four defaults (types 6, 7, 1, 2) contain no type 8, so the filter keeps all of them.
		if (initDefaults) {
			List<SharePlatForm> platforms = new ArrayList<SharePlatForm>();
			platforms.add(new SharePlatForm(6));
			platforms.add(new SharePlatForm(
					7));

			platforms.add(new SharePlatForm(1));
			platforms.add(new SharePlatForm(2));

			setSharePlatForm(platforms);

		}

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (listener != null) {
					listener.onCloseClicked();
				}
			}
		});

	}

	/**
	 * Runs after the superclass has measured, so the grid's measured width is current. The column
	 * count is the entry count capped at 5, or 1 when there is no list. Example: 4 entries,
	 * itemWidth 60 and spacing 10 give gridWidth 4*60 + 3*10 = 270. A grid measured at 250 gets
	 * columnWidth (250 - 30) / 4 = 55, while a grid measured at 300 is narrowed to 270. An exact
	 * fit changes nothing.
	 */
	private void updateColumns() {
		int numColumns = 5;
		if (platforms != null) {
			if (platforms.size() < 5) {
				numColumns = platforms.size();
			} else {
				numColumns = 5;
			}
		} else {
			numColumns = 1;
		}

		gridView.setNumColumns(numColumns);

		float gridWidth = numColumns * itemWidth + (numColumns - 1) * spacing;
		if (gridWidth > gridView.getMeasuredWidth()) {
			// 如果gridwidth 大于gridView的宽度，就重新计算一下宽度
			columnWidth = (gridView.getMeasuredWidth() - (numColumns - 1)
					* spacing)
					/ numColumns;
			gridView.setColumnWidth((int) columnWidth);

		} else if (gridWidth < gridView.getMeasuredWidth()) {
			ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
			layoutParams.width = (int) gridWidth;
			gridView.setLayoutParams(layoutParams);
		}

	}

	public void resetItemPositions() {
		// Falls back to 400 px when this view has not been measured yet, so the cells still start
		// below.
		int offset = getMeasuredHeight();
		if (offset <= 0) {
			offset = 400;
		}
		// Only the cells the grid holds now are moved.
		for (int i = 0; i < gridView.getChildCount(); i++) {
			View item = gridView.getChildAt(i);
			item.setTranslationY(offset);
		}
	}

	public void animateItemsIn() {
		// The start offset is this view's measured height, taken without the 400 px fallback.
		int offset = getMeasuredHeight();
		List<Animator> animators = new ArrayList<Animator>();
		AnimatorSet animatorSet = new AnimatorSet();

		DecelerateInterpolator interpolator = new DecelerateInterpolator();

		int index = 0;
		for (int i = 0; i < gridView.getChildCount(); i++) {
			View item = gridView.getChildAt(i);

			ObjectAnimator translationY = ObjectAnimator.ofFloat(item,
					"translationY", offset, 0);
			// Delays repeat every 5 cells, one per column: indexes 0 to 4 wait 30 to 150 ms, and
			// index 5 waits 30 ms again.
			translationY.setStartDelay((index % 5 + 1) * 30);
			translationY.setInterpolator(interpolator);
			animators.add(translationY);
			index++;
		}
		animatorSet.playTogether(animators);
		animatorSet.setDuration(200);
		animatorSet.start();
	}

	public void animateItemsOut() {
		int offset = getMeasuredHeight();
		List<Animator> animators = new ArrayList<Animator>();
		AnimatorSet animatorSet = new AnimatorSet();

		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		int index = 0;
		for (int i = 0; i < gridView.getChildCount(); i++) {
			View item = gridView.getChildAt(i);
			ObjectAnimator translationY = ObjectAnimator.ofFloat(item,
					"translationY", 0, offset);
			// Exit delays run from 0 to 120 ms per column, so the first column leaves at once.
			translationY.setStartDelay((index % 5) * 30);
			translationY.setInterpolator(interpolator);
			animators.add(translationY);
			index++;
		}
		animatorSet.playTogether(animators);
		// Each animator lasts 200 ms after its own delay, so the last column ends 320 ms after
		// start.
		animatorSet.setDuration(200);
		animatorSet.start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Stays empty for a type without a case below; the listener is still called with it.
		String statLabel = "";
		// Only item cells carry this listener, and createItemView set their tag to the platform.
		SharePlatForm platform = (SharePlatForm) v.getTag();
		switch (platform.getType()) {
		case 8:
			statLabel = "SHARE_QQ";
			break;
		case 6:
			statLabel = "SHARE_WX";
			break;
		case 7:
			statLabel = "SHARE_WX_FRIEND";
			break;
		case 2:
			statLabel = "SHARE_QZOME";
			break;
		case 1:
			statLabel = "SHARE_WEIBO";
			break;
		case 9:
			statLabel = "SHARE_DEST_SAVE";
			break;

		default:
			break;
		}

		if (listener != null) {
			listener.onPlatformClicked(platform, statLabel);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Updating columns here lets each measure pass resize the cells to the width just
		// measured.
		updateColumns();
	}

	public void setShareBarListener(ShareBarListener listener) {
		this.listener = listener;
	}

	public void setSharePlatForm(List<SharePlatForm> platforms) {
		// A fresh adapter is set on every call, so the grid rebuilds all of its cells.
		this.platforms = filterPlatforms(platforms);

		adapter = new ShareBarItemAdapter();
		gridView.setAdapter(adapter);
	}

}
