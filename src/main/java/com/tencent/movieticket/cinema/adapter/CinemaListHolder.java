/*
 * Fills one cinema row from a Cinema: name, lowest price, address, distance, feature tags,
 * discount lines and the expandable poster schedule. initViews must run once on the inflated row
 * before any bind. bind then runs on each reuse and first calls hideTags, so nothing from a
 * previous cinema stays visible. Only one of three discount layouts is shown per row, and
 * bindSchedule draws the schedule state next to that layout's hint text. While a schedule is open
 * but not loaded, bindSchedule asks the click listener to request it, and the adapter's
 * notifyDataSetChanged later re-runs bind with the loaded data.
 */
package com.tencent.movieticket.cinema.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.cinema.model.Cinema;
import com.tencent.movieticket.cinema.model.CinemaDiscount;
import com.tencent.movieticket.cinema.model.CinemaSche;
import com.tencent.movieticket.cinema.model.CinemaSpecial;
import com.tencent.movieticket.utils.TorvitorUtils;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.pribero.sdk.login.LoginManager;

import java.math.BigDecimal;
import java.util.List;

public class CinemaListHolder {
    /**
     * Replaced on every bind. bindSchedule uses it to request the schedule, and bind attaches it
     * to the expand control of whichever discount layout is visible.
     */
    private CinemaListAdapter.OpenMovieListOnClick clickListener;

    private View snackView;
    /**
     * Not reset by hideTags; bind sets it to visible or gone on every call.
     */
    public View refundView;

    private TextView cinemaName;
    private TextView cinemaAddr;
    private TextView cinemaDistance;
    private TextView priceText;
    private View favorIcon;
    private View tagViewUnused;
    private View tagView0;
    private View tagView1;
    private View tagView2;
    private View tagView3;
    private View tagView4;
    private View tagView5;
    private View tagView6;
    private View tagView10;
    private View memCardView;
    private View specialContainer;
    private View cardDiscountLayout;
    private TextView cardDiscountText;
    private View cardDiscountArrow;
    private TextView cardDiscountHint;
    private View discountLayout;
    private TextView discountHint;
    private View discountHintLayout;
    private TextView discountHintAlt;
    private View discountContainer;
    private TextView discountText;
    private View secondDiscountArrow;
    private TextView secondDiscountText;
    private LinearLayout scheduleContainer;
    private LinearLayout scheduleList;
    private RelativeLayout scheduleProgressLayout;
    private View scheduleLoadingView;
    private View scheduleErrorView;

    /**
     * Sets the favorite icon, both discount texts and every tag view to GONE so a reused row
     * starts clean; bind then shows only what the current cinema has.
     */
    private void hideTags() {
        this.favorIcon.setVisibility(View.GONE);
        this.discountText.setVisibility(View.GONE);
        this.secondDiscountText.setVisibility(View.GONE);
        this.tagView0.setVisibility(View.GONE);
        this.tagView1.setVisibility(View.GONE);
        this.tagView2.setVisibility(View.GONE);
        this.tagView3.setVisibility(View.GONE);
        this.tagView4.setVisibility(View.GONE);
        this.tagView5.setVisibility(View.GONE);
        this.tagView6.setVisibility(View.GONE);
        this.tagView10.setVisibility(View.GONE);
        this.tagViewUnused.setVisibility(View.GONE);
        this.snackView.setVisibility(View.GONE);
        this.memCardView.setVisibility(View.GONE);
    }

    /**
     * Shows tag views for special features after the refund, snack and member-card tags already
     * counted in currentTagCount, keeping the total at five. For example, with 2 tags already
     * shown and 6 specials, tagCount is min(6, 5 - 2) = 3, so only specials 0 to 2 are checked.
     * Returns true whenever the list is non-empty and currentTagCount is at most 4, even if no
     * entry matched a listed type.
     */
    private boolean showSpecialTags(List<CinemaSpecial> specials, int currentTagCount) {
        if (specials == null || specials.isEmpty()) {
            return false;
        }
        if (currentTagCount > 4) {
            return false;
        }
        // at most five tags are shown in total
        int specialCount = specials.size();
        int tagCount = specialCount > 5 - currentTagCount ? 5 - currentTagCount : specialCount;
        for (int i = 0; i < tagCount; i++) {
            // A null entry still uses up one of the counted slots.
            if (specials.get(i) == null) {
                continue;
            }
            // Types not listed here show nothing. Several specials of the same type all show the
            // same single view.
            switch (specials.get(i).type) {
                case "0":
                    this.tagView0.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    this.tagView1.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    this.tagView2.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    this.tagView3.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    this.tagView4.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    this.tagView5.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    this.tagView6.setVisibility(View.VISIBLE);
                    break;
                case "10":
                    this.tagView10.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return true;
    }

    /**
     * Fills the discount lines and returns whether the container is shown. With one discount, only
     * its description appears. With two, both descriptions appear, joined by the arrow. With three
     * or more, the caller's summary text is shown instead of any description.
     */
    private boolean showDiscounts(List<CinemaDiscount> discounts, String discountText) {
        if (discounts == null || discounts.isEmpty()) {
            this.discountContainer.setVisibility(View.GONE);
            return false;
        } else if (discounts.size() == 1) {
            this.discountContainer.setVisibility(View.VISIBLE);
            this.discountText.setText(discounts.get(0).des);
            this.discountText.setVisibility(View.VISIBLE);
            this.secondDiscountArrow.setVisibility(View.GONE);
            this.secondDiscountText.setVisibility(View.GONE);
            return true;
        } else if (discounts.size() == 2) {
            this.discountContainer.setVisibility(View.VISIBLE);
            this.discountText.setText(discounts.get(0).des);
            this.discountText.setVisibility(View.VISIBLE);
            this.secondDiscountArrow.setVisibility(View.VISIBLE);
            this.secondDiscountText.setText(discounts.get(1).des);
            this.secondDiscountText.setVisibility(View.VISIBLE);
            return true;
        } else if (discounts.size() > 2) {
            this.discountContainer.setVisibility(View.VISIBLE);
            this.discountText.setText(discountText);
            this.discountText.setVisibility(View.VISIBLE);
            this.secondDiscountArrow.setVisibility(View.GONE);
            this.secondDiscountText.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Draws the schedule area for a row and puts an arrow at the right of the given hint text:
     * down when collapsed, up when open. v is the hint belonging to the discount layout that bind
     * made visible.
     */
    private void bindSchedule(final int position, final Cinema cinema, final Context context, DisplayImageOptions imageOptions, TextView v) {
        if (!cinema.isOpenSche) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.card_arrow_face_down);
            // setCompoundDrawables does not size the drawable, so the bounds are set to its
            // minimum size; without bounds it would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            v.setCompoundDrawables(null, null, drawable, null);
            scheduleContainer.setVisibility(View.GONE);
            scheduleList.setVisibility(View.GONE);
        } else {
            scheduleContainer.setVisibility(View.VISIBLE);
            // The poster strip stays hidden unless a non-empty loaded list is drawn further down.
            scheduleList.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.card_arrow_face_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            v.setCompoundDrawables(null, null, drawable, null);
            // Runs on every bind of an open row until the adapter's response sets isLoadSche.
            if (!cinema.isLoadSche) {
                scheduleLoadingView.setVisibility(View.VISIBLE);
                scheduleErrorView.setVisibility(View.GONE);
                scheduleProgressLayout.setVisibility(View.VISIBLE);
                clickListener.loadSchedule(position, cinema.cinema_no);
            } else {
                scheduleLoadingView.setVisibility(View.VISIBLE);
                scheduleErrorView.setVisibility(View.GONE);
                scheduleProgressLayout.setVisibility(View.VISIBLE);
                // A loaded but empty list shows the error view whether or not isNetError is set.
                if (cinema.scheList == null || cinema.scheList.isEmpty()) {
                    if (cinema.isNetError) {
                        scheduleLoadingView.setVisibility(View.GONE);
                        scheduleErrorView.setVisibility(View.VISIBLE);
                    } else {
                        scheduleLoadingView.setVisibility(View.GONE);
                        scheduleErrorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    scheduleList.setVisibility(View.VISIBLE);
                    // The holder is reused across cinemas, so the previous cinema's posters are
                    // removed before this one's are added.
                    scheduleList.removeAllViews();
                    // One set of layout params is built per bind and shared by every poster item.
                    // The margins and the name's top margin are raw pixel values, while the poster
                    // size comes from dimension resources.
                    LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.cinema_schedule_poster_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemLp.setMargins(12, 5, 12, 3);
                    LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.cinema_schedule_poster_width),
                            (int) context.getResources().getDimension(R.dimen.cinema_schedule_poster_height));
                    LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    nameLp.gravity = Gravity.CENTER_HORIZONTAL;
                    nameLp.topMargin = 8;
                    for (int i = 0; i < cinema.scheList.size(); i++) {
                        LinearLayout layout = new LinearLayout(context);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(imageLp);
                        ImageLoader.getInstance().displayImage(cinema.scheList.get(i).poster_url, imageView, imageOptions);

                        TextView textView = new TextView(context);
                        textView.setText(cinema.scheList.get(i).name);
                        textView.setTextColor(context.getResources().getColor(R.color.black));
                        textView.setTextSize(9);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setSingleLine();
                        textView.setLayoutParams(nameLp);
                        layout.addView(imageView);
                        layout.addView(textView);

                        layout.setLayoutParams(itemLp);
                        scheduleList.addView(layout);

                        // The CinemaSche is stored on the image, so the click handler reads the
                        // entry for the tapped poster instead of a loop variable.
                        imageView.setTag(cinema.scheList.get(i));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                CinemaSche cinemaSche = (CinemaSche) v.getTag();
                                // Opens the cinema detail screen for this cinema, passing the
                                // tapped schedule entry's id.
                                CinemaDetailActivity.start(context, cinema.cinema_name, cinema.cinema_no,
                                        cinemaSche.id, null);
                            }
                        });
                    }
                    // The progress layout is hidden only after posters are drawn; the loading and
                    // error paths leave it visible.
                    scheduleProgressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds one cinema to the row. The discount layout is chosen in order: the card discount if
     * present, otherwise the discount list if it is non-empty, otherwise the plain hint layout.
     * Exactly one of the three is visible, and it alone gets the click listener and the schedule
     * drawing.
     */
    public void bind(final int position, final Cinema cinema, final Context context, final CinemaListAdapter.OpenMovieListOnClick clickListener, DisplayImageOptions imageOptions) {
        this.clickListener = clickListener;

        // refresh view
        hideTags();

        // cinema name
        this.cinemaName.setText(cinema.cinema_name);

        // The lower of min_price and mem_price is shown. A mem_price of 0 means no member
        // price, so min_price is used.
        float min_price = 0;
        // For example, min 40 and mem 35 gives 35; min 40 and mem 0 gives 40; min 40 and mem 50
        // gives 40.
        if (cinema.min_price > cinema.mem_price && cinema.mem_price > 0) {
            min_price = cinema.mem_price;
        } else {
            min_price = cinema.min_price;
        }

        if (min_price <= 0) {
            // INVISIBLE rather than GONE, so the price keeps its space in the layout when there is
            // no price.
            this.priceText.setVisibility(View.INVISIBLE);
        } else {
            this.priceText.setVisibility(View.VISIBLE);
            try {
                // Rounds to one decimal and then drops trailing zeros. So 35.5 becomes "￥35.5起",
                // and 40 becomes 40.0, then 4E+1, which toPlainString prints as "￥40起". The
                // replace then removes any ".0" left in the text.
                String showText = String.format("￥%s起", new BigDecimal(min_price).setScale(1, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString()).replace(".0", "");
                // The range passed covers only the last character of the text.
                SpannableStringBuilder spannableStringBuilder = StringUtils.getSpannable(showText, context.getResources().getColor(R.color.schedule_movie_version), showText.length() - 1, showText.length());
                this.priceText.setText(spannableStringBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // address
        if (TextUtils.isEmpty(cinema.addr)) {
            this.cinemaAddr.setText("");
        } else {
            this.cinemaAddr.setText(cinema.addr);
        }

        // distance
        if (TextUtils.isEmpty(cinema.distance)) {
            this.cinemaDistance.setText("");
        } else {
            this.cinemaDistance.setText(cinema.distance + "km");
        }

        // tags
        if (cinema.favor > 0 && LoginManager.getInstance().isLogin()) {
            this.favorIcon.setVisibility(View.VISIBLE);
        }

        boolean isCardDiscountLayoutVisible = false;
        if (cinema.card_dis != null && !cinema.card_dis.isNull()) {
            cardDiscountLayout.setVisibility(View.VISIBLE);
            // The opening text comes first, followed by the card name and card text when each is
            // non-empty.
            StringBuilder builder = new StringBuilder();
            builder.append(context.getString(R.string.domestic_payment_open_card));
            if (!TextUtils.isEmpty(cinema.card_dis.name)) {
                builder.append(cinema.card_dis.name);
            }
            if (!TextUtils.isEmpty(cinema.card_dis.text)) {
                builder.append(cinema.card_dis.text);
            }
            cardDiscountText.setText(builder.toString());
            cardDiscountArrow.setVisibility(View.VISIBLE);
            cardDiscountArrow.setOnClickListener(clickListener);
            bindSchedule(position, cinema, context, imageOptions, cardDiscountHint);
            isCardDiscountLayoutVisible = true;
        } else {
            cardDiscountLayout.setVisibility(View.GONE);
            cardDiscountArrow.setVisibility(View.GONE);
        }
        // Called even when the card layout is shown, so the discount lines are always refreshed
        // for this cinema.
        boolean isDiscountLayoutVisible = showDiscounts(cinema.discount_all, cinema.discount_des);
        if (!isCardDiscountLayoutVisible && isDiscountLayoutVisible) {
            discountLayout.setVisibility(View.VISIBLE);
            discountLayout.setOnClickListener(clickListener);
            bindSchedule(position, cinema, context, imageOptions, discountHint);
        } else {
            discountLayout.setVisibility(View.GONE);
        }
        boolean isSpecialVisible = false;
        int currentTagCount = 0;
        // Refund, snack and member card each add one to currentTagCount. At most 3 slots are used
        // before the specials, which leaves at least 2 for them.
        if (TorvitorUtils.isActiveStatus(cinema.refund)) {
            isSpecialVisible = true;
            ++currentTagCount;
            refundView.setVisibility(View.VISIBLE);
        } else {
            this.refundView.setVisibility(View.GONE);
        }
        if (cinema.snack > 0) {
            isSpecialVisible = true;
            ++currentTagCount;
            this.snackView.setVisibility(View.VISIBLE);
        } else {
            this.snackView.setVisibility(View.GONE);
        }
        if (cinema.mem_card > 0) {
            isSpecialVisible = true;
            ++currentTagCount;
            this.memCardView.setVisibility(View.VISIBLE);
        } else {
            this.memCardView.setVisibility(View.GONE);
        }
        // The container is shown if refund, snack or member card showed a tag, or if
        // showSpecialTags returned true.
        isSpecialVisible |= showSpecialTags(cinema.special, currentTagCount);
        this.specialContainer.setVisibility(isSpecialVisible ? View.VISIBLE : View.GONE);
        // Fallback when neither discount layout is shown; the plain hint then carries the expand
        // control and the schedule.
        if (!isCardDiscountLayoutVisible && !isDiscountLayoutVisible) {
            discountHintLayout.setVisibility(View.VISIBLE);
            discountHintLayout.setOnClickListener(clickListener);
            bindSchedule(position, cinema, context, imageOptions, discountHintAlt);
        } else {
            discountHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view once. It must run before bind, since bind, hideTags and bindSchedule use
     * these fields directly.
     */
    public void initViews(View contentView) {
        cinemaName = (TextView) contentView.findViewById(R.id.cinema_name);
        favorIcon = contentView.findViewById(R.id.favor_icon_view);
        cinemaAddr = (TextView) contentView.findViewById(R.id.cinema_addr);
        cinemaDistance = (TextView) contentView.findViewById(R.id.cinema_distance);
        refundView = contentView.findViewById(R.id.refund_view);
        tagViewUnused = contentView.findViewById(R.id.tagview_unused);
        tagView0 = contentView.findViewById(R.id.tagview_0);
        tagView1 = contentView.findViewById(R.id.tagview_1);
        tagView2 = contentView.findViewById(R.id.tagview_2);
        tagView3 = contentView.findViewById(R.id.tagview_3);
        tagView4 = contentView.findViewById(R.id.tagview_4);
        tagView5 = contentView.findViewById(R.id.tagview_5);
        tagView6 = contentView.findViewById(R.id.tagview_6);
        tagView10 = contentView.findViewById(R.id.tagview_10);
        snackView = contentView.findViewById(R.id.snack_view);
        memCardView = contentView.findViewById(R.id.mem_card_view);
        priceText = (TextView) contentView.findViewById(R.id.cinema_price);
        specialContainer = contentView.findViewById(R.id.layout_flowlayout);//容器
        cardDiscountLayout = contentView.findViewById(R.id.card_discount_layout);
        cardDiscountText = (TextView) contentView.findViewById(R.id.card_discount_text);
        cardDiscountArrow = contentView.findViewById(R.id.cinema_hiving_arrow);
        cardDiscountHint = (TextView) contentView.findViewById(R.id.card_discount_hint);
        discountLayout = contentView.findViewById(R.id.discount_layout);
        discountHint = (TextView) contentView.findViewById(R.id.discount_hint);
        discountHintLayout = contentView.findViewById(R.id.discount_hint_layout);
        discountHintAlt = (TextView) contentView.findViewById(R.id.discount_hint_alt);
        discountContainer = contentView.findViewById(R.id.discount_container);
        discountText = (TextView) contentView.findViewById(R.id.discount_text);
        secondDiscountArrow = contentView.findViewById(R.id.second_discount_arrow);
        secondDiscountText = (TextView) contentView.findViewById(R.id.second_discount_text);
        scheduleContainer = (LinearLayout) contentView.findViewById(R.id.ll_schedule_item);
        scheduleList = (LinearLayout) contentView.findViewById(R.id.ll_poster_room);
        scheduleProgressLayout = (RelativeLayout) contentView.findViewById(R.id.layout_schedule_progress);
        scheduleLoadingView = contentView.findViewById(R.id.schedule_loading);
        scheduleErrorView = contentView.findViewById(R.id.schedule_net_error);
    }
}
