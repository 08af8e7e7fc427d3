/*
 * Share bar view that inflates a layout holding a GridView of platform tiles and a close label.
 * setSharePlatForm drops a type-8 entry and installs an adapter whose getView builds each square
 * tile through createItemView. On each measure pass, updateColumns picks up to five columns and
 * then either shrinks columnWidth so the tiles fit or narrows the grid to their total width. A
 * tile click maps the platform type to a tag string and passes both to
 * ShareBarListener.onPlatformClick; the close label calls onClose. The three animation methods
 * slide the grid's current children vertically by the view's measured height.
 */
package com.tencent.movieticket.share;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.SharePlatForm;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ShareBarViewEx extends FrameLayout implements View.OnClickListener {
    private GridView gridView;
    private TextView closeView;
    private LayoutInflater inflater;
    private List<SharePlatForm> sharePlatForms;
    private ShareBarItemAdapter adapter;

    /**
     * itemWidth is the preferred tile width and spacing the gap between columns, both read from
     * dimension resources.
     */
    private float itemWidth;
    private float spacing;
    /**
     * columnWidth starts equal to itemWidth and is lowered by updateColumns when the grid is too
     * narrow; createItemView reads it for every new tile.
     */
    private float columnWidth;
    /**
     * Package-private so CloseClickListener can read it; while it is null, clicks do nothing.
     */
    ShareBarListener listener;

    public ShareBarViewEx(Context context) {
        super(context);
        init(true);
    }

    public ShareBarViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(true);
    }

    public ShareBarViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    /**
     * Passing false skips the default platform list, so sharePlatForms stays null until
     * setSharePlatForm runs and updateColumns uses one column; the other constructors pass true.
     */
    public ShareBarViewEx(Context context, boolean useDefault) {
        super(context);
        init(useDefault);
    }

    private void init(boolean useDefault) {
        inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this layout, which lets
        // the findViewById calls below find them.
        inflater.inflate(R.layout.view_share_bar, this, true);
        gridView = (GridView) findViewById(R.id.gridView);
        closeView = (TextView) findViewById(R.id.share_close);
        itemWidth = getResources().getDimension(R.dimen.share_bar_item_width);
        spacing = getResources().getDimension(R.dimen.share_dialog_padding);
        columnWidth = itemWidth;

        // The default list holds types 6, 7, 1 and 2 in that order; none is type 8, so the filter
        // in setSharePlatForm removes nothing from it.
        if (useDefault) {
            List<SharePlatForm> additional = new ArrayList<SharePlatForm>();
            additional.add(new SharePlatForm(6));
            additional.add(new SharePlatForm(7));
            additional.add(new SharePlatForm(1));
            additional.add(new SharePlatForm(2));

            setSharePlatForm(additional);
        }

        closeView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Returns null for any type not handled in the switch, because both ids then stay -1; the
     * adapter's getView passes that null on unchanged.
     */
    private View createItemView(ViewGroup parent, SharePlatForm info) {
        View convertView = null;

        int txtId = -1;
        int drawableId = -1;

        switch (info.getType()) {
            case 6:
                txtId = R.string.share_wx;
                drawableId = R.drawable.movie_ico_weixin;
                break;
            case 1:
                txtId = R.string.share_wb;
                drawableId = R.drawable.movie_ico_weibo;
                break;
            case 7:
                txtId = R.string.share_wxf;
                drawableId = R.drawable.movie_ico_friends;
                break;

            case 2:
                txtId = R.string.share_qzone;
                drawableId = R.drawable.movie_ico_qzone;
                break;
            case 9:
                txtId = R.string.show_poster_save;
                drawableId = R.drawable.movie_ico_save;
                break;
            case 8:
                txtId = R.string.share_qq;
                drawableId = R.drawable.movie_ico_qq;
                break;


        }

        if (drawableId != -1 && txtId != -1) {
            // Inflating against the parent without attaching still gives the view layout params,
            // so getLayoutParams below returns an object that can be edited.
            convertView = inflater.inflate(R.layout.item_share_bar, parent, false);
            ImageView icon = (ImageView) convertView.findViewById(R.id.image);
            TextView text = (TextView) convertView.findViewById(R.id.text);

            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            // The tile is square at columnWidth, truncated to whole pixels, so it reflects the
            // value from the latest updateColumns run before this tile was created.
            lp.width = (int) columnWidth; //不足时更改
            lp.height = (int) columnWidth;

            convertView.setLayoutParams(lp);

            text.setText(txtId);
            icon.setImageResource(drawableId);
            // The tag holds the SharePlatForm so onClick can recover it, and this view is the
            // single click listener shared by all tiles.
            convertView.setTag(info);
            convertView.setOnClickListener(this);
        }

        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        SharePlatForm info = (SharePlatForm) v.getTag();
        String adName = "";
        switch (info.getType()) {
            case 6: // 微信
                adName = "SHARE_WX";
                break;
            case 7: // 微信朋友圈
                adName = "SHARE_WX_FRIEND";
                break;
            case 2: // qq空间
                adName = "SHARE_QZOME";
                break;
            case 9: // 保存图片
                adName = "SHARE_DEST_SAVE";
                break;
            case 1: // 新浪微博
                adName = "SHARE_WEIBO";
                break;
            case 8: // QQ好友
                adName = "SHARE_QQ";
                break;
        }
        if (listener != null) {
            listener.onPlatformClick(info, adName);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs super first so the grid's measured width is available to updateColumns.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateColumns();
    }

    /**
     * The column count is the number of platforms capped at 5, or 1 when no list was set. For
     * example, 4 items with itemWidth 60 and spacing 10 give gridW 4*60+3*10 = 270. If the grid
     * measures 250, columnWidth becomes (250-30)/4 = 55. If it measures 300, the grid's width is
     * set to 270. If the two are equal, nothing changes.
     */
    private void updateColumns() {
        int cols = 5; //默认5列
        if (sharePlatForms != null) {
            if (sharePlatForms.size() < cols) {
                cols = sharePlatForms.size();
            }
        } else {
            cols = 1;
        }

        gridView.setNumColumns(cols);

        float gridW = cols * itemWidth + (cols - 1) * spacing;
        float measuredGridW = gridView.getMeasuredWidth();
        if (gridW > measuredGridW) { //item总宽度大于列表宽度
            // A new columnWidth affects only tiles created after this point, through
            // createItemView; tiles already built keep their size.
            columnWidth = (gridView.getMeasuredWidth() - (cols - 1) * spacing) / cols;
            gridView.setColumnWidth((int) columnWidth);
        } else if (gridW < measuredGridW) { //item总宽度小于列表宽度
            ViewGroup.LayoutParams lp = gridView.getLayoutParams();
            lp.width = (int) gridW;
            gridView.setLayoutParams(lp);
        }
    }

    public void resetItemsOffscreen() {

        // Falls back to 400 pixels when the view has not been measured yet, so the tiles still end
        // up below the bar.
        float offset = getMeasuredHeight();
        if (offset <= 0)
            offset = 400;
        // Only children the GridView currently holds are moved; tiles created later start
        // untranslated.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View view = gridView.getChildAt(i);

            view.setTranslationY(offset);
        }
    }

    /**
     * Slides every current child from the measured height up to 0 with deceleration. Delays are
     * 30*((i%5)+1) ms, so in each row of five they run 30, 60, 90, 120 and 150 ms, and the pattern
     * repeats on the next row. The set's 200 ms duration applies to each animation. Unlike
     * resetItemsOffscreen, there is no fallback if the height is 0.
     */
    public void showItems() {

        int offscreenYDistance = getMeasuredHeight();
        ArrayList<Animator> animationList = new ArrayList<Animator>();
        AnimatorSet set = new AnimatorSet();

        int offset = 0;
        DecelerateInterpolator interpolator = new DecelerateInterpolator();

        for (int i = 0; i < gridView.getChildCount(); i++) {
            int delay = 30 * ((offset % 5) + 1);
            View view = gridView.getChildAt(i);
            ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(view, "translationY", offscreenYDistance, 0);

            slideUpAnim.setStartDelay(delay);
            slideUpAnim.setInterpolator(interpolator);
            animationList.add(slideUpAnim);
            ++offset;
        }

        set.playTogether(animationList);
        set.setDuration(200);
        set.start();

    }

    /**
     * Mirrors showItems with acceleration, moving from 0 down to the measured height. Delays are
     * 30*(i%5) ms, so the first tile of each row starts at once and the fifth after 120 ms.
     */
    public void hideItems() {

        int offscreenYDistance = getMeasuredHeight();
        ArrayList<Animator> animationList = new ArrayList<Animator>();
        AnimatorSet set = new AnimatorSet();

        int offset = 0;
        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        for (int i = 0; i < gridView.getChildCount(); i++) {
            int delay = 30 * (offset % 5);
            View view = gridView.getChildAt(i);
            ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(view, "translationY", 0, offscreenYDistance);
            slideUpAnim.setStartDelay(delay);
            slideUpAnim.setInterpolator(interpolator);
            animationList.add(slideUpAnim);
            ++offset;
        }

        set.playTogether(animationList);
        set.setDuration(200);
        set.start();
    }

    public void setShareBarListener(ShareBarListener listener) {
        this.listener = listener;
    }

    /**
     * 过滤掉type为8的QQ平台
     */
    private List<SharePlatForm> removeQqPlatform(List<SharePlatForm> list) {
        if (null != list) {
            ListIterator<SharePlatForm> iterator = list.listIterator();
            while (iterator.hasNext()) {
                SharePlatForm sharePlatForm = iterator.next();
                if (sharePlatForm.getType() == 8) {
                    iterator.remove();
                    break;
                }
            }
        }

        return list;
    }

    public void setSharePlatForm(List<SharePlatForm> list) {
        // The stored list is the caller's own instance, so later changes by the caller show
        // through the adapter. Each call installs a fresh adapter, and the columns are recomputed
        // at the next measure.
        this.sharePlatForms = removeQqPlatform(list);
        adapter = new ShareBarItemAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Reads the outer sharePlatForms at each call, and getView ignores convertView, so every call
     * builds a new tile.
     */
    class ShareBarItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sharePlatForms != null ? sharePlatForms.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return sharePlatForms != null ? sharePlatForms.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SharePlatForm info = sharePlatForms.get(position);
            return createItemView(parent, info);
        }
    }

    public interface ShareBarListener {
        /**
         * pingAnShareAdName is the tag string from onClick, empty for an unmapped type.
         */
        void onPlatformClick(SharePlatForm platForm, String pingAnShareAdName);

        void onClose();
    }

    /**
     * Static nested class with an explicit reference to the bar; it reads the bar's listener at
     * click time, so a listener set after construction is still used.
     */
    static class CloseClickListener implements View.OnClickListener {

        final ShareBarViewEx shareBarView;

        CloseClickListener(ShareBarViewEx shareBarViewEx) {
            this.shareBarView = shareBarViewEx;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            NBSEventTrace.onClickEvent(view);
            if (this.shareBarView.listener != null) {
                this.shareBarView.listener.onClose();
            }
        }
    }
}
