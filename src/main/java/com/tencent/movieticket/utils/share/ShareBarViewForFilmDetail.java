/*
 * Share bar for the film detail page that inflates its own layout with a grid and a close button,
 * and shows one cell per share platform. setSharePlatForm filters the list and installs an
 * adapter, which builds cells through createItemView. Every measure pass calls updateColumns,
 * which picks the column count and may lower the shared columnWidth that later cells are sized
 * from. A cell click reaches the listener with a statistics label, and the close button reaches
 * onCloseClicked. resetItemPositions pushes cells below the view, and the animate methods slide
 * them in or out with staggered delays.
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
 * 影片详情页的分享栏
 */
public class ShareBarViewForFilmDetail extends FrameLayout implements
		View.OnClickListener {

	/**
	 * Receives the bar's clicks; nothing is called while the listener field is null.
	 */
	public interface ShareBarListener {

		/**
		 * The label comes from onClick and is empty for a type that has no case there.
		 */
		public void onPlatformClicked(SharePlatForm platform, String label);

		public void onCloseClicked();
	}

	/**
	 * Entries kept after filtering; null until setSharePlatForm runs, and read directly by the
	 * adapter and updateColumns.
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
	 * Width in pixels for new cells; it starts at itemWidth and updateColumns can only lower it.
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
			// Each call inflates a new cell; convertView is ignored.
			SharePlatForm item = platforms.get(position);
			return createItemView(parent, item);
		}

	}

	public ShareBarViewForFilmDetail(Context context) {
		super(context);
		initView(true);
	}

	/**
	 * Passing false skips the default entries, so platforms stays null and the grid has no adapter
	 * until setSharePlatForm is called; measuring then uses a single column.
	 */
	public ShareBarViewForFilmDetail(Context context,
			boolean isNeedAutoCreateSharePlat) {
		super(context);
		initView(isNeedAutoCreateSharePlat);
	}

	public ShareBarViewForFilmDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(true);
	}

	public ShareBarViewForFilmDetail(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(true);
	}

	private View createItemView(ViewGroup parent, SharePlatForm item) {
		// -1 stands for no resource. An unlisted type leaves both values at -1, and no view is
		// built, so null is returned.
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
			// The int cast binds to columnWidth first, so the math is on ints: 90.9 becomes 90,
			// and 90 * 4 / 3 gives 120.
			layoutParams.height = (int) columnWidth * 4 / 3;
			view.setLayoutParams(layoutParams);

			labelView.setText(labelResId);
			iconView.setImageResource(iconResId);
			// onClick reads the platform back from this tag.
			view.setTag(item);
			view.setOnClickListener(this);
		}

		return view;
	}

	/**
	 * Drops only the first entry whose type is 8, the type shown with the share_qq resources, and
	 * keeps any later ones. The list passed in is modified in place and returned as the same
	 * object; null is returned as is.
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
		// With attachToRoot true, the layout's children join this view, so the lookups below can
		// find them by id.
		inflater.inflate(R.layout.layout_film_detail_share_bar_view, this, true);

		gridView = (GridView) findViewById(R.id.film_detail_share_grid);
		closeButton = (ImageView) findViewById(R.id.film_detail_share_close);

		itemWidth = getResources().getDimension(
				R.dimen.layout_film_detail_share_bar_item_width);
		spacing = getResources().getDimension(
				R.dimen.layout_film_detail_share_bar_grid_view_spacing);

		// Before the first measure pass, cells take the nominal item width from the dimension
		// resource.
		columnWidth = itemWidth;

		// The defaults are types 6, 7, 1 and 2; none is type 8, so the filter removes nothing.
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
	 * Called after super.onMeasure, so the grid's measured width is fresh. The column count is
	 * min(entries, 5), or 1 with no list. Example: 5 entries, itemWidth 50 and spacing 8 give
	 * gridWidth 5*50 + 4*8 = 282. A grid measured at 262 gets columnWidth (262 - 32) / 5 = 46,
	 * while one measured at 320 has its layout width set to 282. An exact match leaves both
	 * unchanged.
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
		// Uses 400 px when this view has no measured height yet, so the cells still sit below.
		int offset = getMeasuredHeight();
		if (offset <= 0) {
			offset = 400;
		}
		// Only the cells the grid holds at this moment are moved.
		for (int i = 0; i < gridView.getChildCount(); i++) {
			View item = gridView.getChildAt(i);
			item.setTranslationY(offset);
		}
	}

	public void animateItemsIn() {
		// The offset is the measured height, with no 400 px fallback here.
		int offset = getMeasuredHeight();
		List<Animator> animators = new ArrayList<Animator>();
		AnimatorSet animatorSet = new AnimatorSet();

		DecelerateInterpolator interpolator = new DecelerateInterpolator();

		int index = 0;
		for (int i = 0; i < gridView.getChildCount(); i++) {
			View item = gridView.getChildAt(i);

			ObjectAnimator translationY = ObjectAnimator.ofFloat(item,
					"translationY", offset, 0);
			// The delay pattern repeats every 5 cells, one step per column: 30, 60, 90, 120 and
			// 150 ms, then 30 ms again for index 5.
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
			// Exit delays are 0 to 120 ms by column, so the first column starts moving at once.
			translationY.setStartDelay((index % 5) * 30);
			translationY.setInterpolator(interpolator);
			animators.add(translationY);
			index++;
		}
		animatorSet.playTogether(animators);
		// Each animator runs 200 ms after its own delay; the last column finishes 320 ms after
		// start.
		animatorSet.setDuration(200);
		animatorSet.start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Left empty for a type without a case below, and still passed to the listener.
		String statLabel = "";
		// The tag holds the platform set in createItemView; only item cells use this click
		// handler.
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
		// Recomputing here lets each measure pass resize the cells to the width just measured.
		updateColumns();
	}

	public void setShareBarListener(ShareBarListener listener) {
		this.listener = listener;
	}

	public void setSharePlatForm(List<SharePlatForm> platforms) {
		// Each call installs a new adapter, so the grid rebuilds every cell from the filtered
		// list.
		this.platforms = filterPlatforms(platforms);

		adapter = new ShareBarItemAdapter();
		gridView.setAdapter(adapter);
	}

}
