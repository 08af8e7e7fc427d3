/*
 * Shows a panel of a cinema's special services, one icon-and-text row per service, with slide-in
 * and slide-out animations. showDetail rebuilds the rows from the detail's service fields, makes
 * the panel visible and plays the show animation. When that animation ends, a task posted 150 ms
 * later reveals the row container. hide blanks the container, plays the hide animation and sets
 * the panel GONE. Every constructor calls initView, which loads the views and both animations, so
 * the other methods can be called any time after construction.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaDetail;
import com.tencent.movieticket.business.data.CinemaDetailInfo;

import java.util.ArrayList;

public class CinemaInfoView extends FrameLayout {

    private View closeButton;
    /**
     * Holds one inflated row per service; hide makes it INVISIBLE and only showContainerTask makes
     * it VISIBLE again.
     */
    LinearLayout container;

    public CinemaInfoView(Context context) {
        super(context);
        initView();
    }

    public CinemaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CinemaInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Set by showDetail to the detail it was last given.
     */
    private CinemaDetail detail;

    public void hide() {
        container.setVisibility(View.INVISIBLE);
        // The rows vanish at once, and the panel is set GONE in this same call without waiting for
        // the animation to finish.
        startAnimation(hideAnimation);
        setVisibility(View.GONE);
    }

    public void showDetail(CinemaDetail detail) {
        this.detail = detail;

        // Clears rows from any earlier call so repeated showDetail calls do not stack duplicates.
        container.removeAllViews();

        ArrayList<CinemaDetailInfo.SpecialInfo> specialInfoList = buildSpecialInfos(detail);
        // buildSpecialInfos returns null when the detail carries no service info, which leaves the
        // container empty.
        if (specialInfoList != null && specialInfoList.size() > 0) {
            for (CinemaDetailInfo.SpecialInfo i : specialInfoList) {
                View v = View.inflate(getContext(), R.layout.item_cinema_special, null);
                ImageView iconView = (ImageView) v.findViewById(R.id.iconView);
                TextView valueView = (TextView) v.findViewById(R.id.valueView);
                iconView.setImageResource(i.imgId);
                valueView.setText(i.value);

                container.addView(v);
            }
        }

        // If hide left the container INVISIBLE, it stays that way until showAnimation ends and the
        // delayed task runs.
        setVisibility(View.VISIBLE);
        startAnimation(showAnimation);
    }

    /**
     * Turns each non-empty service text into a SpecialInfo with its matching drawable, in a fixed
     * order from refund to other. Returns null when cinema_detail or its specicalInfoList is null,
     * and an empty list when all thirteen texts are null or empty. For example, with only park and
     * wifi set the result is two entries, park then wifi. A null cinemaDetail throws.
     */
    private ArrayList<CinemaDetailInfo.SpecialInfo> buildSpecialInfos(CinemaDetail cinemaDetail) {
        ArrayList<CinemaDetailInfo.SpecialInfo> arrayList = null;
        CinemaDetailInfo.SpecialInfo specicalInfoList = null;
        if (cinemaDetail.cinema_detail != null && cinemaDetail.cinema_detail.specicalInfoList != null) {
            specicalInfoList = cinemaDetail.cinema_detail.specicalInfoList;

            arrayList = new ArrayList<CinemaDetailInfo.SpecialInfo>();
            if (!TextUtils.isEmpty(specicalInfoList.refund)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_refund, specicalInfoList.refund));
            }
            if (!TextUtils.isEmpty(specicalInfoList.child)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_child, specicalInfoList.child));
            }
            if (!TextUtils.isEmpty(specicalInfoList.imax)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_imax, specicalInfoList.imax));
            }
            if (!TextUtils.isEmpty(specicalInfoList.glass)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_3dglass, specicalInfoList.glass));
            }
            if (!TextUtils.isEmpty(specicalInfoList.snack)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_snack, specicalInfoList.snack));
            }
            if (!TextUtils.isEmpty(specicalInfoList.machine)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_machine, specicalInfoList.machine));
            }
            if (!TextUtils.isEmpty(specicalInfoList.park)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_park, specicalInfoList.park));
            }
            if (!TextUtils.isEmpty(specicalInfoList.wifi)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_wifi, specicalInfoList.wifi));
            }
            if (!TextUtils.isEmpty(specicalInfoList.rest)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_rest, specicalInfoList.rest));
            }
            if (!TextUtils.isEmpty(specicalInfoList.card)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_card, specicalInfoList.card));
            }
            if (!TextUtils.isEmpty(specicalInfoList.couple)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_couple, specicalInfoList.couple));
            }
            if (!TextUtils.isEmpty(specicalInfoList.nearby)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_nearby, specicalInfoList.nearby));
            }
            if (!TextUtils.isEmpty(specicalInfoList.other)) {
                arrayList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_special_other, specicalInfoList.other));
            }
        }

        return arrayList;
    }

    private Animation hideAnimation = null;
    private Animation showAnimation = null;

    /**
     * Created with no looper argument, so it posts showContainerTask to the looper of the thread
     * that built this view.
     */
    Handler handler = new Handler();

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_cinema_info_view, this, true);
        closeButton = v.findViewById(R.id.close);
        container = (LinearLayout) v.findViewById(R.id.container);

        // Each animation is loaded once and reused by every later show and hide; only
        // showAnimation gets a listener.
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_to_bottom);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_to_top);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The rows become visible 150 ms after the slide-in ends rather than while the
                // panel is still moving.
                handler.postDelayed(showContainerTask, 150);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    Runnable showContainerTask = new Runnable() {
        @Override
        public void run() {
            container.setVisibility(View.VISIBLE);
        }
    };

    /**
     * closeButton is assigned in initView, which every constructor runs, so it is set before this
     * can be called.
     */
    public void setOnCloseBtnClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }


}
