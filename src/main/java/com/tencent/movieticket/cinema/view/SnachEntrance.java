/*
 * Custom LinearLayout that inflates the snack entrance layout into itself and fills it from a
 * Snack model. Both constructors store the context and inflate right away, so the child view
 * fields are ready before bindSnack is called. bindSnack loads the picture through the shared
 * image loader and writes the name and description. It then shows the selling price and, only when
 * the cinema price is positive, a struck-through original price. Both prices arrive in cents and
 * are converted to yuan first.
 */
package com.tencent.movieticket.cinema.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.pay.CalculationPriceHelper;
import com.tencent.movieticket.cinema.model.Snack;

import java.math.BigDecimal;

/**
 * 通用零食入口布局模块
 *
 */
public class SnachEntrance extends LinearLayout {
    /**
     * Kept for resource lookups in bindSnack and the color helper; it must be set before
     * initViews, because inflation uses it.
     */
    private Context context;

    private View rootView;
    private TextView countView; // 剩余数量

    private ImageView snackImage; // 零食图片
    private ImageView badgeImage; // 角标图片
    private TextView nameView; // 零食名
    private TextView descView; // 描述
    private TextView originalPriceView; // 原价
    private TextView priceView; // 现价

    public SnachEntrance(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SnachEntrance(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Converts cents to yuan by dividing by 100 at two decimal places. Building the BigDecimal
     * from the string form keeps the division exact. An int divided by 100 never has more than two
     * decimals, so ROUND_UP never changes the value. Example: 1250 gives 12.50, returned as the
     * float 12.5.
     */
    private float priceToYuan(int price) {
        BigDecimal bigPrice = new BigDecimal("" + price);
        BigDecimal dec = new BigDecimal(100);
        float resPrice = bigPrice.divide(dec, 2, BigDecimal.ROUND_UP).floatValue();
        return resPrice;
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout's children under this
        // LinearLayout, so rootView is this view itself and the lookups below search the inflated
        // children.
        rootView = LayoutInflater.from(context).inflate(R.layout.snack_entrance, this);
        countView = (TextView) rootView.findViewById(R.id.snack_count);
        snackImage = (ImageView)rootView.findViewById(R.id.snach_image);
        badgeImage = (ImageView)rootView.findViewById(R.id.snack_badge_image);
        nameView = (TextView)rootView.findViewById(R.id.snack_name);
        descView = (TextView)rootView.findViewById(R.id.snack_desc);
        originalPriceView = (TextView)rootView.findViewById(R.id.snack_original_price);
        priceView = (TextView)rootView.findViewById(R.id.snack_current_price);
    }

    /**
     * Empty or null text clears the view but does not hide it; the view stays in the layout with
     * blank content.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    /**
     * 选中零食之后，优惠文字变色
     * @param textView
     * @param select
     */
    private void setDiscountTextColor(TextView textView, boolean select) {
        // The flag passed in is the snack's discount flag, which picks one of the two price
        // colors.
        if(select) {
            textView.setTextColor(context.getResources().getColor(R.color.snack_price_select_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.snack_price_not_select_color));
        }
    }

    /**
     * Fills every child view from snack, so it relies on initViews having run. badgeID is passed
     * as the format argument of the remaining-count string.
     */
    public void bindSnack(Snack snack, int badgeID) {
        // 剩余件数
        countView.setText(context.getResources().getString(R.string.snack_item_left, badgeID));
        // 零食图
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.pic_default)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .build();
        // The loader caches in memory and on disk. It shows the default picture while loading, for
        // an empty path and on failure.
        ImageLoader.getInstance().displayImage(snack.getImgPath(), snackImage, options);
        // 零食名
        setTextOrHide(nameView, snack.getSnackName());
        // 零食描述
        setTextOrHide(descView, snack.getSnackDesc());
        // 现价
        int priceFor1 = snack.getSellPrice();
        // The sell price goes through priceToYuan and is then passed to multiplyPrice as a String.
        float cPrice = CalculationPriceHelper.multiplyPrice(String.valueOf(priceToYuan(priceFor1)), 1);
        // The color is set before the text and depends only on whether the snack has a discount
        // price.
        setDiscountTextColor(priceView, snack.isDiscountPrice());
        // Example: a sell price of 1250 cents becomes 12.5 in priceToYuan. The string "12.5" is
        // passed to multiplyPrice with 1, and the float it returns is formatted into the
        // current-price string.
        setTextOrHide(priceView, context.getString(R.string.snack_current_price, String.valueOf(cPrice)));
        // 原价
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A cinema price of zero or less means there is no original price. In that case the view
        // is removed from the layout with GONE rather than left blank.
        if (snack.getCinemaPrice() > 0) {
            // Set back to VISIBLE explicitly, because an earlier bind of the same view may have
            // set it to GONE.
            originalPriceView.setVisibility(View.VISIBLE);
            int tmpOriginPrice = snack.getCinemaPrice();
            float oPrice = CalculationPriceHelper.multiplyPrice(String.valueOf(priceToYuan(tmpOriginPrice)), 1);
            setTextOrHide(originalPriceView, context.getString(R.string.snack_original_price, String.valueOf(oPrice)));
        } else {
            originalPriceView.setVisibility(View.GONE);
        }
    }
}
