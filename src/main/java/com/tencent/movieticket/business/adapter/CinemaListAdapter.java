/*
 * Binds each cinema to a recycled list row that shows its name, a starting price chosen by
 * priceType, address, distance, feature badges, up to two offers and a collapsible strip of film
 * posters. The poster strip is driven by flags kept on the Cinema item itself. Tapping the title
 * row flips isOpenSche, and getView then sees an open, unloaded item and calls loadSchedules.
 * ScheduleLoadedListener fills scheList, sets isLoadSche (and isNetError on failure) and calls
 * notifyDataSetChanged so getView draws the result. Tapping the retry view clears both flags so
 * the next bind requests again, and tapping a poster opens the cinema detail screen for that
 * schedule.
 */
package com.tencent.movieticket.business.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.business.utils.TorvitorUtils;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.CinemaScheRequest;
import com.tencent.movieticket.net.bean.CinemaScheResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

/**
 * 影院列表适配器
 */
public class CinemaListAdapter extends CustomBaseAdapter<Cinema> {

    /**
     * Used to inflate rows, read resources and build poster views, and read by PosterClickListener
     * to start the detail screen.
     */
    Context context;// 上下文
    /**
     * Built once in the constructor and shared by every poster ImageView the adapter creates.
     */
    private DisplayImageOptions imageOptions;
    /**
     * 0 selects cinema_ticket_min_price and 1 selects cinema_movie_min_price; any other value
     * leaves the price null, so the price text is hidden.
     */
    private int priceType;
    /**
     * 构造函数
     *
     * @param mContext  上下文
     * @param priceType 价格类型
     */
    public CinemaListAdapter(Context mContext, int priceType) {
        this.context = mContext;
        this.priceType = priceType;
        // The default drawable is shown while a poster loads; the 6 is passed to getDisplayOptions
        // as it stands.
        this.imageOptions = ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.list_pic_default, 6);
    }

    /**
     * 获取影院的场次信息
     */
    private void loadSchedules(final int position, String cinemaId) {
        // Pairs the id of the city currently held in AppPreference with this cinema's id.
        final CinemaScheRequest req = new CinemaScheRequest(AppPreference.getInstance().getCity().getId(), cinemaId);

        // The reply arrives asynchronously; the listener keeps only the list position and looks
        // the item up again when the reply comes in.
        ApiManager.getInstance().getAsync(req, new ScheduleLoadedListener(this, position));
    }

    /**
     * 获取界面项
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled, so child views are looked up once per inflated row and cached in a
        // ViewHolder tag; every view below must therefore be reset on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cinema_list_item_layout, null);
            viewHolder.collectionView = convertView.findViewById(R.id.cinema_listitem_collection);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.cinema_listitem_address);
            viewHolder.couponLayout = convertView.findViewById(R.id.cinema_listitem_coupon);
            viewHolder.couponText = (TextView) convertView.findViewById(R.id.cinema_listitem_coupon_price);
            viewHolder.couponLine2 = convertView.findViewById(R.id.cinema_listitem_coupon_line2);
            viewHolder.couponText2 = (TextView) convertView.findViewById(R.id.cinema_listitem_coupon_price2);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.cinema_listitem_distance);
            viewHolder.refundView = convertView.findViewById(R.id.cinema_listitem_special);
            viewHolder.specialDiscountView = convertView.findViewById(R.id.cinema_listitem_special_discount);
            viewHolder.specialEpisodeView = convertView.findViewById(R.id.cinema_listitem_special_episode);
            viewHolder.specialMemberView = convertView.findViewById(R.id.cinema_listitem_special_member);
            viewHolder.specialHallView = convertView.findViewById(R.id.cinema_listitem_special_hall);
            viewHolder.specialPrintView = convertView.findViewById(R.id.cinema_listitem_special_print);
            viewHolder.specialDolbyView = convertView.findViewById(R.id.cinema_listitem_special_dolby);
            viewHolder.specialImaxView = convertView.findViewById(R.id.cinema_listitem_special_imax);
            viewHolder.specialDxView = convertView.findViewById(R.id.cinema_listitem_special_dx);
            viewHolder.special3dView = convertView.findViewById(R.id.cinema_listitem_special_3d);
            viewHolder.snackView = convertView.findViewById(R.id.cinema_listitem_special_snack);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.cinema_listitem_price);
            viewHolder.openScheLine = convertView.findViewById(R.id.cinema_listitem_opensche_line);
            viewHolder.openScheTitle = (LinearLayout) convertView.findViewById(R.id.cinema_listitem_opensche_title);
            viewHolder.openScheText = (TextView) convertView.findViewById(R.id.cinema_listitem_opensche_tv);
            viewHolder.openScheDetail = (LinearLayout) convertView.findViewById(R.id.cinema_listitem_opensche_detail);
            viewHolder.scheListLayout = (LinearLayout) convertView.findViewById(R.id.cinema_listitem_opensche);// 具体场次内容
            viewHolder.scheLoadingLayout = (RelativeLayout) convertView.findViewById(R.id.cinema_listitem_schedulelist_loading);
            viewHolder.loadingProgress = convertView.findViewById(R.id.cinema_loading_progress);
            viewHolder.clickToRefresh = convertView.findViewById(R.id.cinema_loading_click_to_refresh);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Cinema item = getItem(position);
        // A fresh listener on each bind carries the current position and id, not those of the item
        // this row showed before.
        viewHolder.openClickListener = new OpenMovieListOnClick(position, "" + item.id);

        // Resets badges, the favourite mark and offer texts left over from the previous item;
        // refund, coupon layout and the schedule views are set explicitly further down instead.
        viewHolder.hideAll();
        viewHolder.nameText.setText(item.name);
        // 选座价格
        String priceForDisplay = null;
        switch (priceType) {
            case 0:
                priceForDisplay = item.cinema_ticket_min_price;
                break;
            case 1:
                priceForDisplay = item.cinema_movie_min_price;
                break;
        }

        // An empty price or one that parses to zero is hidden with INVISIBLE, which keeps its
        // space; e.g. "0.0" is hidden, while "35" becomes "￥35起".
        if (TextUtils.isEmpty(priceForDisplay) || Double.valueOf(priceForDisplay) == 0) {
            viewHolder.priceText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.priceText.setVisibility(View.VISIBLE);
            String priceLabel = String.format("￥%s起", priceForDisplay);
            // Colours only the last character: for "￥35起" (length 4) the span runs from 3 to 4,
            // which is the 起 suffix.
            SpannableStringBuilder spannable = StringUtils.buildColorSpan(priceLabel, context.getResources().getColor(R.color.v5_buy_btn_bg), priceLabel.length() - 1, priceLabel.length());
            viewHolder.priceText.setText(spannable);
        }
        //地址
        viewHolder.addressText.setText(item.addr);
        //距离
        viewHolder.distanceText.setText(item.distanceStr);
        //是否被收藏(登录状态下显示)
        if (item.isCollection) {
            // The mark was hidden by hideAll, so it shows only when the item is a favourite and a
            // user is logged in.
            if (LoginManager.getInstance().isLogin()) {
                viewHolder.collectionView.setVisibility(View.VISIBLE);
            }
        }
        // True when any badge below is shown; it decides whether the separator line above the
        // schedule section appears.
        boolean displaySpecial = false;
        // 特色标签，最多显示前 5 个
        int length1 = item.special == null ? 0 : item.special.size();
        // Only the first five entries are looked at; each of them sets displaySpecial, even one
        // whose type matches no case, so the separator line still shows for an unknown type.
        if (item.special != null && length1 > 0) {
            for (int i = 0; i < length1; i++) {
                if (i < 5) {
                    displaySpecial = true;
                    // Each type string turns on one badge; specialHallView has no case here, so it
                    // stays hidden after hideAll.
                    switch (item.special.get(i).type) {
                        case "0":
                            viewHolder.specialDiscountView.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            viewHolder.specialEpisodeView.setVisibility(View.VISIBLE);
                            break;
                        case "6":
                            viewHolder.specialMemberView.setVisibility(View.VISIBLE);
                            break;
                        case "4":
                            viewHolder.specialImaxView.setVisibility(View.VISIBLE);
                            break;
                        case "5":
                            viewHolder.specialDolbyView.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            viewHolder.specialDxView.setVisibility(View.VISIBLE);
                            break;
                        case "3":
                            viewHolder.special3dView.setVisibility(View.VISIBLE);
                            break;
                        case "10":
                            viewHolder.specialPrintView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        //退
        boolean supportRefund = TorvitorUtils.isFlagSet(item.refund);
        if (supportRefund) {
            displaySpecial = true;
            viewHolder.refundView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.refundView.setVisibility(View.GONE);
        }
        //snack
        if (item.isSnack()) {
            displaySpecial = true;
            viewHolder.snackView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.snackView.setVisibility(View.GONE);
        }
        // 优惠活动最多显示两条记录
        // hideAll leaves couponLayout and couponLine2 alone, so both are hidden here before the
        // count branches show them.
        viewHolder.couponLayout.setVisibility(View.GONE);
        viewHolder.couponLine2.setVisibility(View.GONE);
        // A null list leaves the coupon area hidden; with three or more offers only the first two
        // des texts are shown.
        if (null != item.discount_all) {
            int count = item.discount_all.size();
            if (1 == count) {
                viewHolder.couponLayout.setVisibility(View.VISIBLE);
                viewHolder.couponText.setText(item.discount_all.get(0).des);
                viewHolder.couponText.setVisibility(View.VISIBLE);
                viewHolder.couponLine2.setVisibility(View.GONE);
                viewHolder.couponText2.setVisibility(View.GONE);
            } else if (2 <= count) {
                viewHolder.couponLayout.setVisibility(View.VISIBLE);
                viewHolder.couponText.setText(item.discount_all.get(0).des);
                viewHolder.couponText.setVisibility(View.VISIBLE);
                viewHolder.couponLine2.setVisibility(View.VISIBLE);
                viewHolder.couponText2.setText(item.discount_all.get(1).des);
                viewHolder.couponText2.setVisibility(View.VISIBLE);
            } else if (0 == count) {
                viewHolder.couponLayout.setVisibility(View.GONE);
            }
        }

        // The line appears only when at least one badge, refund or snack marker was set above.
        viewHolder.openScheLine.setVisibility(displaySpecial ? View.VISIBLE : View.GONE);

        //场次列表是展开还是收起
        if (item.isOpenSche) {
            // The open state shows the up arrow; bounds are set by hand because
            // setCompoundDrawables draws nothing for a drawable with empty bounds.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.openScheText.setCompoundDrawables(null, null, drawable, null);
            // Shown below only with this cinema's posters, never a recycled row's earlier ones.
            viewHolder.scheListLayout.setVisibility(View.GONE);
            // isLoadSche means a request has finished, whether it succeeded or failed; the
            // contents of scheList and isNetError decide which view follows.
            if (item.isLoadSche) {
                viewHolder.loadingProgress.setVisibility(View.VISIBLE);
                viewHolder.clickToRefresh.setVisibility(View.GONE);
                viewHolder.scheLoadingLayout.setVisibility(View.VISIBLE);
                if (item.scheList != null && item.scheList.size() > 0) {
                    viewHolder.scheListLayout.setVisibility(View.VISIBLE);
                    //去除所有缓存的子项
                    viewHolder.scheListLayout.removeAllViews();
                    // 面板
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.cinema_gridview_item_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins here are raw pixels. The strip is cleared with removeAllViews before
                    // this point, so a recycled row never keeps another cinema's posters.
                    params.setMargins(12, 5, 12, 3);
                    // image
                    LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.cinema_gridview_item_width), (int) context.getResources().getDimension(R.dimen.cinema_gridview_item_height));
                    // text
                    LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv_params.gravity = Gravity.CENTER_HORIZONTAL;
                    tv_params.topMargin = 8;
                    // One vertical container per schedule, with the poster on top and a
                    // single-line ellipsized name under it, added to the strip in list order.
                    for (int i = 0; i < item.scheList.size(); ++i) {
                        // 容器
                        LinearLayout ll = new LinearLayout(context);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        // image
                        ImageView iv = new ImageView(context);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setLayoutParams(iv_params);
                        // ImageLoader fills the image asynchronously and shows the placeholder
                        // from imageOptions until it is ready.
                        ImageLoader.getInstance().displayImage(item.scheList.get(i).poster_url, iv, imageOptions);
                        // text
                        TextView tv = new TextView(context);
                        tv.setText(item.scheList.get(i).name);
                        tv.setTextColor(context.getResources().getColor(R.color.v5_font2_color));
                        tv.setTextSize(9);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        tv.setSingleLine();
                        tv.setLayoutParams(tv_params);

                        ll.addView(iv);
                        ll.addView(tv);

                        ll.setLayoutParams(params);

                        viewHolder.scheListLayout.addView(ll);
                        // The schedule object rides on the poster's tag; PosterClickListener reads
                        // it back to get the schedule id.
                        iv.setTag(item.scheList.get(i));
                        // 跳转场次详情
                        iv.setOnClickListener(new PosterClickListener(this, item));
                    }
                    // Once posters exist, the loading area is hidden.
                    viewHolder.scheLoadingLayout.setVisibility(View.GONE);
                } else if (item.isNetError) {// 网络原因
                    // A network error and an empty result both show the tap-to-retry view in place
                    // of the spinner, and the loading area stays visible to hold it.
                    viewHolder.loadingProgress.setVisibility(View.GONE);
                    viewHolder.clickToRefresh.setVisibility(View.VISIBLE);
                } else {// 没有场次了
                    viewHolder.loadingProgress.setVisibility(View.GONE);
                    viewHolder.clickToRefresh.setVisibility(View.VISIBLE);
                }
            } else {
                // 正在加载场次信息
                viewHolder.loadingProgress.setVisibility(View.VISIBLE);
                viewHolder.clickToRefresh.setVisibility(View.GONE);
                viewHolder.scheLoadingLayout.setVisibility(View.VISIBLE);
                // Called on every bind of an open item that has no finished request yet; the reply
                // sets isLoadSche and triggers a redraw.
                loadSchedules(position, "" + item.id);
            }
            viewHolder.openScheDetail.setVisibility(View.VISIBLE);
        } else {
            // The collapsed state shows the down arrow and hides both the detail area and the
            // poster strip.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.openScheText.setCompoundDrawables(null, null, drawable, null);
            viewHolder.openScheDetail.setVisibility(View.GONE);
            viewHolder.scheListLayout.setVisibility(View.GONE);
        }
        // Both listeners are reassigned on each bind, so a recycled row never acts on another
        // item's position.
        viewHolder.openScheTitle.setOnClickListener(viewHolder.openClickListener);
        viewHolder.clickToRefresh.setOnClickListener(new RetryScheOnClick(position));

        return convertView;
    }

    /**
     * Toggles the schedule strip of the item at position. Opening reports an event and requests
     * schedules only if none have finished loading yet. Closing keeps any loaded list, so
     * reopening shows it without a new request.
     */
    private class OpenMovieListOnClick implements View.OnClickListener {
        public int position;
        String cinemaId;

        public OpenMovieListOnClick(int position, String cinemaId) {
            this.cinemaId = cinemaId;
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            Cinema item = getItem(position);
            if (item.isOpenSche) {
                item.isOpenSche = false;
            } else {
                TCAgent.onEvent(context, "1113");
                item.isOpenSche = true;
                if (!item.isLoadSche) {
                    loadSchedules(position, cinemaId);
                }

            }
            // Redraws every row so getView applies the new arrow, strip and loading state.
            notifyDataSetChanged();
        }
    }

    /**
     * Asks again for the schedules of the item at position after the retry view is tapped: the
     * item goes back to not loaded, so getView shows the spinner and starts the request.
     */
    private class RetryScheOnClick implements View.OnClickListener {
        final int position;

        RetryScheOnClick(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            Cinema item = getItem(position);
            // Clearing isLoadSche sends the next getView for this item into its loading branch,
            // which calls loadSchedules.
            item.isLoadSche = false;
            item.isNetError = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's child views and is stored as the row's tag; hideAll resets the views whose
     * visibility depends on the bound item.
     */
    private static class ViewHolder {
        //退
        public View refundView;
        //收藏
        private View collectionView;
        //优惠活动
        private View couponLayout;
        //优惠活动 第一条
        private TextView couponText;
        //优惠活动 line 2
        private View couponLine2;
        //优惠活动 第二条
        private TextView couponText2;
        private TextView nameText;// 电影院名字
        //影院地址
        private TextView addressText;
        //影院距离
        private TextView distanceText;
        //价格
        private TextView priceText;
        // 特色标签
        private View specialEpisodeView;
        private View specialDiscountView;
        private View specialMemberView;
        private View specialHallView;
        private View specialPrintView;
        private View specialDolbyView;
        private View specialImaxView;
        private View specialDxView;
        private View special3dView;
        private View snackView;// 零食

        private TextView openScheText;
        // opensche
        private View openScheLine;// open line

        private LinearLayout openScheTitle;
        private LinearLayout scheListLayout;
        private RelativeLayout scheLoadingLayout;
        private LinearLayout openScheDetail;
        private View loadingProgress;// loading
        private View clickToRefresh;// click 2 refresh


        /**
         * Holds the listener built for the latest bind, so the title row always acts on the item
         * currently shown.
         */
        private OpenMovieListOnClick openClickListener;

        /**
         * Leaves refundView, couponLayout, couponLine2 and the schedule views untouched; getView
         * sets those itself on each bind.
         */
        public void hideAll() {
            collectionView.setVisibility(View.GONE);

            couponText.setVisibility(View.GONE);
            couponText2.setVisibility(View.GONE);

            specialEpisodeView.setVisibility(View.GONE);
            specialDiscountView.setVisibility(View.GONE);
            specialMemberView.setVisibility(View.GONE);
            snackView.setVisibility(View.GONE);

            specialHallView.setVisibility(View.GONE);
            specialPrintView.setVisibility(View.GONE);
            specialDolbyView.setVisibility(View.GONE);
            specialImaxView.setVisibility(View.GONE);
            specialDxView.setVisibility(View.GONE);
            special3dView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it holds only the adapter and the Cinema it was built for; the chosen schedule
     * comes from the tapped view's tag.
     */
    private static class PosterClickListener implements View.OnClickListener {

        final CinemaListAdapter adapter;
        final Cinema cinema;

        PosterClickListener(CinemaListAdapter adapter, Cinema cinema) {
            this.adapter = adapter;
            this.cinema = cinema;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            NBSEventTrace.onClickEvent(view);
            Cinema.sche sche = (Cinema.sche) view.getTag();
            // 跳转场次详情
            CinemaDetailActivity.start(adapter.context, cinema.name, "" + cinema.id, sche.id, null);
        }
    }

    /**
     * Holds the adapter and a list position, and on reply updates whatever item sits at that
     * position at that moment.
     */
    private static class ScheduleLoadedListener extends ApiManager.ApiListener {

        final CinemaListAdapter adapter;
        final int position;

        ScheduleLoadedListener(CinemaListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public boolean onScheLoaded(Object api, ApiManager.ErrorStatus err, CinemaScheRequest req, CinemaScheResponse rsp) {
            // Success needs a succeeded status plus a non-null response and data list; anything
            // else takes the error branch.
            if (err.isSucceed() && (rsp != null) && (rsp.data != null)) {
                // prepareSchedules runs on the response before its data list is copied into the
                // cinema.
                rsp.prepareSchedules(adapter.context);
                List<CinemaFilmScheduleDays> schedules = rsp.data;
                Cinema cinema = adapter.getItem(position);
                if (cinema != null) {
                    // The old list is replaced rather than appended to, so a retry does not repeat
                    // posters; each day entry adds its id, name and poster URL.
                    cinema.scheList.clear();
                    for (int i = 0; i < schedules.size(); i++) {
                        CinemaFilmScheduleDays token = schedules.get(i);
                        cinema.addSche(token.id, token.name, token.poster_url);
                    }
                    // An empty data list still counts as loaded, so getView then shows the retry
                    // view even though isNetError is false.
                    cinema.isLoadSche = true;
                    adapter.notifyDataSetChanged();
                }
            } else {
                // 加载失败，标记为网络错误
                Cinema cinema = adapter.getItem(position);
                if (cinema != null) {
                    cinema.scheList.clear();
                    // Failure also marks the item as loaded, so getView stops requesting and shows
                    // the retry view until the user taps it.
                    cinema.isLoadSche = true;
                    cinema.isNetError = true;
                    adapter.notifyDataSetChanged();
                }
            }
            return false;
        }

        @Override
        public boolean onComplete(Object api, ApiManager.ErrorStatus err, Object req, Object rsp) {
            // Narrows the generic callback arguments to the schedule request and response types
            // before handling them.
            return onScheLoaded(api, err, (CinemaScheRequest) req, (CinemaScheResponse) rsp);
        }
    }
}
