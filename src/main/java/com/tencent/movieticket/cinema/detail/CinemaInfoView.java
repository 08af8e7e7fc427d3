/*
 * Shows an overlay panel listing a cinema's special-service notes, each as a row with an icon and
 * text. `showDetail` rebuilds the rows, makes the panel visible and starts the drop-in animation.
 * When that animation ends, the rows container is made visible 150 ms later through a handler
 * post. `hide` cancels any pending reveal, hides the container, starts the slide-out animation and
 * sets the panel to GONE. The close button's behaviour is supplied by the caller through
 * `setOnCloseBtnClickListener`.
 */
package com.tencent.movieticket.cinema.detail;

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

/**
 * Description：cinema detail info view
 */
public class CinemaInfoView extends FrameLayout {
    private LinearLayout infoContainer;
    private View closeButton;

    /**
     * Both animations are loaded once in `initView` and reused on every show and hide.
     */
    private Animation hideAnimation = null;
    private Animation showAnimation = null;

    /**
     * Every constructor calls `initView`, so the views and animations are ready whichever
     * constructor the inflater uses.
     */
    public CinemaInfoView(Context context) {
        super(context);
        initView();
    }

    public CinemaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CinemaInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Returns null when the detail has no `cinema_detail` or no special info. Otherwise it returns
     * a list, possibly empty, with one icon-and-text entry for each non-empty field. The order is
     * fixed: refund, child, imax, glass, snack, machine, fresh air, park, wifi, rest, card,
     * couple, nearby, other. `cinemaDetail` itself must be non-null.
     */
    private ArrayList<CinemaDetailInfo.SpecialInfo> buildSpecialInfoList(CinemaDetail cinemaDetail) {
        ArrayList<CinemaDetailInfo.SpecialInfo> specialInfoList = null;
        if(cinemaDetail.cinema_detail != null && cinemaDetail.cinema_detail.specicalInfoList != null) {
            CinemaDetailInfo.SpecialInfo specialInfo = cinemaDetail.cinema_detail.specicalInfoList;
            specialInfoList = new ArrayList<CinemaDetailInfo.SpecialInfo>();
            if(!TextUtils.isEmpty(specialInfo.refund)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.thiefq_icon_inform, specialInfo.refund));
            }
            if(!TextUtils.isEmpty(specialInfo.child)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_politeness, specialInfo.child));
            }
            if(!TextUtils.isEmpty(specialInfo.imax)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_imax, specialInfo.imax));
            }
            if(!TextUtils.isEmpty(specialInfo.glass)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_3d, specialInfo.glass));
            }
            if(!TextUtils.isEmpty(specialInfo.snack)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.w_tab_icon_combo_normal, specialInfo.snack));
            }
            if(!TextUtils.isEmpty(specialInfo.machine)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_machine, specialInfo.machine));
            }
            if(!TextUtils.isEmpty(specialInfo.fresh_air)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_airovent, specialInfo.fresh_air));
            }
            if(!TextUtils.isEmpty(specialInfo.park)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_parking, specialInfo.park));
            }
            if(!TextUtils.isEmpty(specialInfo.wifi)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_wifi, specialInfo.wifi));
            }
            if(!TextUtils.isEmpty(specialInfo.rest)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_rest, specialInfo.rest));
            }
            if(!TextUtils.isEmpty(specialInfo.card)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_card, specialInfo.card));
            }
            if(!TextUtils.isEmpty(specialInfo.couple)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_couple, specialInfo.couple));
            }
            if(!TextUtils.isEmpty(specialInfo.nearby)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_traffic, specialInfo.nearby));
            }
            if(!TextUtils.isEmpty(specialInfo.other)) {
                specialInfoList.add(new CinemaDetailInfo.SpecialInfo(R.drawable.cinema_icon_other, specialInfo.other));
            }
        }
        return specialInfoList;
    }

    private void initView() {
        // With attachToRoot set to true, the layout's children become children of this
        // FrameLayout, and the `findViewById` calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.cinema_detail_info, this, true);
        closeButton = findViewById(R.id.close_btn);
        infoContainer = (LinearLayout) findViewById(R.id.info_container);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cinema_info_up_out);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cinema_info_down_in);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The rows appear only after the show animation has finished, plus a 150 ms delay.
                handler.postDelayed(showContainerRunnable, 150);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Field initializers run before the constructor body calls `initView`, so the handler and
     * runnable already exist when the listener is built. `new Handler()` binds to the looper of
     * the thread that constructs the view.
     */
    Handler handler = new Handler();

    Runnable showContainerRunnable = new Runnable() {
        @Override
        public void run() {
            infoContainer.setVisibility(VISIBLE);
        }
    };

    public void hide() {
        // Removing the pending reveal first stops a recent show from making the rows visible again
        // after the panel is hidden.
        handler.removeCallbacks(showContainerRunnable);
        infoContainer.setVisibility(INVISIBLE);
        startAnimation(hideAnimation);
        setVisibility(GONE);
    }

    public void showDetail(CinemaDetail cinemaDetail) {
        // Old rows are removed so repeated calls do not stack duplicates. With a null or empty
        // list, the panel still opens with no rows.
        infoContainer.removeAllViews();

        ArrayList<CinemaDetailInfo.SpecialInfo> specialInfoList = buildSpecialInfoList(cinemaDetail);
        if(specialInfoList != null && specialInfoList.size() > 0) {
            for (CinemaDetailInfo.SpecialInfo specialInfo : specialInfoList) {
                View infoLayout = View.inflate(getContext(), R.layout.cinema_detail_info_item, null);
                ImageView imageIcon = (ImageView) infoLayout.findViewById(R.id.info_image_icon);
                TextView infoText = (TextView) infoLayout.findViewById(R.id.info_text);
                imageIcon.setImageResource(specialInfo.imgId);
                infoText.setText(specialInfo.value);
                infoContainer.addView(infoLayout);
            }
        }

        setVisibility(VISIBLE);
        startAnimation(showAnimation);
    }

    public void setOnCloseBtnClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
