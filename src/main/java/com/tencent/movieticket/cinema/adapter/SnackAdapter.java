/*
 * Shows a list of snacks, one row each, with a poster, name, description, sale price and, when it
 * is positive, a struck-through cinema price. The user can pick at most one snack. Rows are
 * recycled, so each bind restores the row's select box from the single `selectedSnack` field.
 * `selectedView` always points to the box currently showing that snack, or is null when no shown
 * row holds it. A tap on a row toggles its box, clears the box of a different earlier choice,
 * records the new choice and then reports the box and position to the `ISnackChecked` listener.
 */
package com.tencent.movieticket.cinema.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.adapter.CustomBaseAdapter;
import com.tencent.movieticket.business.pay.CalculationPriceHelper;
import com.tencent.movieticket.cinema.model.Snack;

import java.math.BigDecimal;

public class SnackAdapter extends CustomBaseAdapter<Snack> {
    private Context context;

    /**
     * Called after every row tap. It is never null-checked, so the constructor must be given a
     * non-null listener.
     */
    private ISnackChecked checkedListener;

    /**
     * Select box of the most recently chosen snack, or null before the first tap or while no shown
     * row holds that snack. It is shared by every row so that a new choice can clear the old one.
     */
    private ImageView selectedView;

    /**
     * The snack whose box is selected, or null when none is. Rows restore their state from it.
     */
    private Snack selectedSnack;

    public SnackAdapter(Context context, ISnackChecked checkedListener) {
        this.context = context;
        this.checkedListener = checkedListener;
        selectedView = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created and tagged only when a new row is inflated. A recycled row reuses
        // its holder, and `bind` rewrites every view, so no content from the row's earlier snack
        // survives.
        SnackViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SnackViewHolder();
            convertView = View.inflate(context, R.layout.snack_item, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SnackViewHolder) convertView.getTag();
        }
        viewHolder.bind(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * Converts cents to yuan at two decimal places, for example 1250 → 12.50 → 12.5f and 7 → 0.07.
     * An integer divided by 100 is exact at two places, so ROUND_UP never changes the digits.
     */
    private float centsToYuan(int value) {
        BigDecimal v = new BigDecimal("" + value);
        BigDecimal r = v.divide(new BigDecimal(100), 2,
                BigDecimal.ROUND_UP);
        return r.floatValue();
    }

    public class SnackViewHolder {
        // views of poster
        private ImageView posterView;

        // views of basic information
        private TextView nameView, descView, originalPriceView, priceView;

        // views of operation
        public ImageView selectBox;

        private void setTextOrEmpty(TextView who, String what) {
            if (TextUtils.isEmpty(what)) {
                who.setText("");
            } else {
                who.setText(what);
            }
        }

        private void setPriceColor(TextView priceView, boolean hasDiscount) {
            if (hasDiscount) {
                priceView.setTextColor(context.getResources().getColor(R.color.discount_sale_price));
            } else {
                priceView.setTextColor(context.getResources().getColor(R.color.sale_price));
            }
        }

        public void bindViews(View scope) {
            posterView = (ImageView) scope.findViewById(R.id.snack_poster);
            selectBox = (ImageView) scope.findViewById(R.id.select_box);

            nameView = (TextView) scope.findViewById(R.id.snack_name);
            descView = (TextView) scope.findViewById(R.id.snack_desc);
            originalPriceView = (TextView) scope.findViewById(R.id.original_price);
            priceView = (TextView) scope.findViewById(R.id.price);
        }

        public void bind(View scope, final Snack snack, final int position) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.default_vertical)
                    .showImageForEmptyUri(R.drawable.default_vertical)
                    .showImageOnFail(R.drawable.default_vertical).build();
            ImageLoader.getInstance().displayImage(snack.getImgPath(), posterView, options);

            setTextOrEmpty(nameView, snack.getSnackName());
            setTextOrEmpty(descView, snack.getSnackDesc());
            // The sale price in cents (for example 1250) becomes the string "12.5" and is passed
            // to the helper with a count of 1. The float it returns is what the row shows.
            float salePrice = CalculationPriceHelper
                    .multiplyPrice(
                            String.valueOf(centsToYuan(snack.getSellPrice())), 1);
            // set price and color of price
            setPriceColor(priceView, snack.isDiscountPrice());
            setTextOrEmpty(priceView,
                    context.getString(R.string.movieticket_pay_wave,
                            String.valueOf(salePrice)));

            // Adds strike-through to the view's paint flags.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The original price shows only when the cinema price is above zero. Zero or a
            // negative value sets GONE, which removes the view's space. VISIBLE must be set again
            // explicitly because a recycled row may still be GONE from an earlier snack.
            if (snack.getCinemaPrice() > 0) {
                float cinemaPrice = CalculationPriceHelper.multiplyPrice(
                        String.valueOf(centsToYuan(snack.getCinemaPrice())),
                        1);
                originalPriceView.setVisibility(View.VISIBLE);
                setTextOrEmpty(originalPriceView,
                        context.getString(R.string.movieticket_pay_wave_original,
                                String.valueOf(cinemaPrice)));
            } else {
                originalPriceView.setVisibility(View.GONE);
            }

            selectBox.setTag(snack);
            // Selection is matched by snack id, not by object. Comparing ids lets a row rebuilt
            // for the same snack come back checked. The stored snack's id must be non-null,
            // because `equals` is called on it.
            boolean chosen = selectedSnack != null
                    && selectedSnack.getSnackId().equals(snack.getSnackId());
            selectBox.setSelected(chosen);
            // Keeps `selectedView` in step with recycling. If this box now shows a different
            // snack, the reference is dropped so that a later tap does not clear a box belonging
            // to an unrelated row.
            if (chosen) {
                selectedView = selectBox;
            } else if (selectedView == selectBox) {
                selectedView = null;
            }
            // A new listener is set on every bind and captures this row's snack and position.
            // Tapping anywhere on the row therefore acts on the snack it currently shows.
            scope.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    selectBox.setSelected(!selectBox.isSelected());
                    if(selectedView != null) {
                        Snack checkedSnack = (Snack) selectBox.getTag();
                        Snack selectedSnack = (Snack) selectedView.getTag();
                        // A different snack means the earlier box is cleared and this box becomes
                        // the recorded one, so only one box stays selected.
                        if(!checkedSnack.getSnackId().equals(selectedSnack.getSnackId())) {
                            selectedView.setSelected(false);
                            selectedView = selectBox;
                        }
                    } else {
                        // Reached on the first tap, or after the recorded box was recycled away
                        // and its reference dropped.
                        selectedView = selectBox;
                    }
                    selectedSnack = selectBox.isSelected() ? snack : null;
                    // The listener receives the box after its state has changed, together with the
                    // position the row was last bound with.
                    checkedListener.onSnackChecked(selectBox, position);
                }
            });
        }
    }

    /**
     * callback for handling check changed event.
     *
     */
    public interface ISnackChecked {

        /**
         * Called on a snack is chosen.
         *
         * @param buttonView The check box view whose state has changed.
         * @param snack      position of snack
         */
        void onSnackChecked(View buttonView, int snack);
    }
}
