/*
 * Drives the customized seat map for one movie. loadResources pulls cached icons, GIF paths, hint
 * texts and audio from SeatResourcesManager. A tap then shows a hint and plays a sound, and 100 ms
 * later GuideTask pops a GIF over the seat and shows a guide label for 3 seconds. Popup offsets
 * are measured once from the window layout and then cached. Every tap-driven feature stays off
 * while hintText is GONE.
 */
package com.tencent.movieticket.business.seat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.GIFView;
import com.tencent.movieticket.utils.SoundPoolManager;
import com.tencent.movieticket.view.SSView;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 选座定制化控制器
 */
public class SeatCustomController {
    private Context context;
    private String movieId;

    private GIFView gifView = null;
    private List<String> guideImages;
    private TextView hintText;
    private ImageView lockedIcon;
    private ImageView selectedIcon;

    /**
     * Stage 0 restores the default tip, and stage n shows descriptions[n - 1], e.g. stage 2 shows
     * index 1. A null list or an out-of-range stage throws inside the try and is only printed,
     * leaving the previous text; an empty description likewise keeps the old text.
     */
    private void showHint(int stage) {
        if (stage == 0) { // 点选其他位置时
            hintText.setText(R.string.seat_custom_tip);
        } else {  // 点选定制化热点时
            try {
                String desc = descriptions.get(stage - 1);
                if (!TextUtils.isEmpty(desc)) {
                    hintText.setText(desc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides both the GIF popup and the guide label. GuideTask posts it on seatView, so the pair
     * disappears 3 seconds after the latest guide.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            pressView.setVisibility(View.INVISIBLE);
            guideView.setVisibility(View.GONE); // 隐藏引导文案
        }
    };

    private View pressView = null;
    private boolean resourcesLoaded = false;
    private SSView seatView;
    private View parentView; // 座位图的父控件
    private View guideView;  // 长按定制化热点后的引导文案
    private GuideTask guideTask = new GuideTask();
    private List<String> descriptions;
    private int anchorY = -1; // 座位图相对父控件的Y轴坐标
    private int popupOffsetX = -1;
    private int popupOffsetY = -1;

    /**
     * Recorded by onSeatLongPress so that onSeatChanged closes the popup only when the changed
     * seat is the one it shows.
     */
    private int selectedRow; // 当前长按选中的定制化热点的row
    private int selectedColumn; // 当前长按选中的定制化热点的column
    private SoundPoolManager soundPool;

    public SeatCustomController(Context context, String movieId, ViewGroup parent) {
        this.context = context;
        this.movieId = movieId;
        gifView = (GIFView) parent.findViewById(R.id.gv_seat_custom_gif_view);
        pressView = parent.findViewById(R.id.seat_custom_popup);
        hintText = (TextView) parent.findViewById(R.id.tv_custom_hint);
        seatView = (SSView) parent.findViewById(R.id.seat_view);
        parentView = parent.findViewById(R.id.rl_root_layout);
        guideView = parent.findViewById(R.id.tv_guide_hint);
        lockedIcon = (ImageView) parent.findViewById(R.id.iv_seat_locked_icon);
        selectedIcon = (ImageView) parent.findViewById(R.id.iv_seat_selected_icon);
        loadResources();
    }

    private int getPopupOffsetX() {
        if (popupOffsetX == -1) {
            // Negative half the popup width centres it on the seat's X, e.g. a width of 200 gives
            // -100. The value is cached at first use, so the popup must already be laid out by
            // then.
            popupOffsetX = -pressView.getWidth() / 2;
        }
        return popupOffsetX;
    }

    private int getPopupOffsetY() {
        if (popupOffsetY == -1) {
            int[] seatCoord = new int[2]; // 座位图在窗口中的坐标
            int[] parentCoord = new int[2]; // 座位图的父组件在窗口中的坐标
            parentView.getLocationInWindow(parentCoord);
            seatView.getLocationInWindow(seatCoord);
            int parentY = -parentCoord[1];
            // anchorY is the seat view's Y relative to its parent, e.g. parent at 100 and seat
            // view at 250 in the window give 150. Subtracting a popup height of 80 gives 70, which
            // puts the popup's bottom at the seat's parent-relative Y before the 35 dp lift.
            // GuideTask also reads anchorY.
            anchorY = parentY + seatCoord[1];
            popupOffsetY = anchorY - pressView.getMeasuredHeight();
        }
        return popupOffsetY;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
        if (hintText != null) {
            hintText.removeCallbacks(guideTask);
            hintText.removeCallbacks(hideRunnable);
        }
    }

    /**
     * 当座位状态变化时且当前正在定制化热点引导页面时，则取消长按事件
     */
    public void onSeatChanged(int row, int column, int stage) {
        // A GIF that is not paused means the popup is open. It closes only when the changed seat
        // is the last one long-pressed.
        if (gifView != null && !gifView.isPaused() && row == selectedRow && column == selectedColumn) {
            hidePressView();
        }
        if (hintText != null && hintText.getVisibility() != View.GONE) {
            showHint(stage);
        }
    }

    private class GuideTask implements Runnable {
        private int row;
        private int column;

        public void setPosition(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public void run() {
            int[] position = seatView.seatPosition(row, column);
            // Runs the long-press path first; for a status-3 seat this also measures the anchorY
            // used on the next lines.
            onSeatLongPress(row, column, position);
            // Centres the label on the seat's X and puts its top one label height below the seat's
            // parent-relative Y.
            guideView.setX(position[0] - guideView.getMeasuredWidth() / 2);
            guideView.setY(position[1] + anchorY + guideView.getMeasuredHeight());
            guideView.setVisibility(View.VISIBLE); // 显示引导文字
            // Removing before reposting restarts the 3-second hide timer, so only one hide is ever
            // pending.
            seatView.removeCallbacks(hideRunnable);
            seatView.postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * 定制化座位点击时的操作
     */
    public void playGuide(int row, int column, int stage, boolean justDidLongPress) {
        // hintText is GONE when no cached audio was found, and that switches taps off entirely.
        if (hintText == null || hintText.getVisibility() == View.GONE) {
            return;
        }
        // After a long press only the hint and sound run. Otherwise, when GIFs exist, the guide is
        // scheduled 100 ms later and replaces any guide still pending.
        if (!justDidLongPress) {
            if (guideImages != null && guideImages.size() > 0) {
                TCAgent.onEvent(context, "SEAT_COSTOM_GUIDE");
                guideTask.setPosition(row, column);
                hintText.removeCallbacks(guideTask);
                hintText.postDelayed(guideTask, 100l);
            }
        }
        showHint(stage);
        TCAgent.onEvent(context, "SEAT_COSTOM_SOUND");
        // Sounds are indexed by stage - 1, the same as descriptions. soundPool is created in the
        // same loadResources branch that makes hintText visible.
        soundPool.play(stage - 1);
    }

    public void onSeatLongPress(int row, int column, int[] position) {
        if (guideImages == null || guideImages.size() == 0) {
            return;
        }
        selectedRow = row;
        selectedColumn = column;
        // Only seats with status 3 get the popup, but selectedRow and selectedColumn are recorded
        // for any seat.
        if (seatView.seatStatus(row, column) == 3) {
            pressView.setX(position[0] + getPopupOffsetX());
            pressView.setY(position[1] + getPopupOffsetY()
                    - 35 * context.getResources().getDisplayMetrics().density);
            pressView.setVisibility(View.VISIBLE);
            gifView.play();
            TCAgent.onEvent(context, "SEAT_COSTOM_LONG_PRESS");
            int index = seatView.seatSelectionIndex(row, column);
            if (index != -1) {
                // The seat's selection index picks a GIF modulo the list size, e.g. index 5 with 3
                // GIFs plays GIF 2. An index of -1 leaves the current GIF in place.
                gifView.setMovieResource(guideImages.get(index % guideImages.size()));
            }
        }
    }

    public void onTouchUp() {
        if (gifView != null && !gifView.isPaused()) {
            hidePressView();
        }
    }

    public void hidePressView() {
        pressView.setVisibility(View.INVISIBLE);
    }

    public void loadResources() {
        // 只加载一次
        if (SeatResourcesManager.getInstance().getCustomization(movieId) != null && !resourcesLoaded) {
            guideImages = SeatResourcesManager.getInstance().getGifPaths(movieId);
            Bitmap bitmap = SeatResourcesManager.getInstance().getSoldOutBitmap(movieId);
            if (bitmap != null) {
                seatView.setSeatLockedBitmap(bitmap);
                lockedIcon.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
            Bitmap[] iconBitmaps = SeatResourcesManager.getInstance().getIconBitmaps(movieId);
            seatView.setSeatSelectedBitmapRandom(iconBitmaps);
            if (iconBitmaps != null && iconBitmaps.length > 0 && iconBitmaps[0] != null) {
                selectedIcon.setImageDrawable(new BitmapDrawable(context.getResources(), iconBitmaps[0]));
            }
            descriptions = SeatResourcesManager.getInstance().getSelectDescs(movieId);
            List<String> audios = SeatResourcesManager.getInstance().getAudioPaths(movieId);
            // Audio decides the whole feature: without a full audio list the hint is hidden, which
            // turns off playGuide and hint updates.
            if (audios == null) {
                hintText.setVisibility(View.GONE);
            } else {
                soundPool = new SoundPoolManager(audios);
                hintText.setVisibility(View.VISIBLE);
                resourcesLoaded = true;
            }
        }
    }
}
