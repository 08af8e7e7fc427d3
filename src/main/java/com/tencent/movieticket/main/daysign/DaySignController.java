/*
 * Builds the day-sign entry point inside a parent ViewGroup and keeps it in step with the month's
 * sign entries fetched from the server. The constructor inflates and attaches the content view and
 * loads the animations, with the parent hidden. requestSigns feeds setSigns, which runs
 * refreshState. refreshState picks today's entry and either hides the parent or shows one of three
 * looks: checked (shake plus pulse), unchecked (pulse only) or claimed (an image). setEnabled
 * re-runs the same refresh when the flag changes, and a click stores today's count and opens
 * DaySignActivity with the whole list.
 */
package com.tencent.movieticket.main.daysign;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.main.daysign.network.DaySignListParam;
import com.tencent.movieticket.main.daysign.network.DaySignListRequest;
import com.tencent.movieticket.main.daysign.network.DaySignListResponse;
import com.tencent.movieticket.main.network.modules.ModulesManager;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.DateUtil;

import java.util.List;

/**
 * 签到的入口View，已封装其所有操作
 */
public class DaySignController implements View.OnClickListener,
        Animation.AnimationListener, DaySignContentContoller.OnButtonClickListener {

    private final Context context;
    /**
     * Container whose visibility this controller sets; it stays hidden until a refresh finds a
     * valid entry with the module switch on.
     */
    private final ViewGroup parent;
    private ViewGroup contentView;
    private ImageView signImage;
    private ImageView pulseImage;
    /**
     * Null until a successful response arrives; onClick does nothing while it is null or empty.
     */
    private List<DaySign> signs = null;
    
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private Animation shakeAnimation;

    public DaySignController(Context context, ViewGroup parent) {
        super();
        this.context = context;
        this.parent = parent;
        
        initViews();
    }

    /** 选中当天的签到条目，找不到时取最后一条 */
    private DaySign pickTodaySign(List<DaySign> signs) {
        // Today's compact date is matched against each entry's iID, and the first equal entry
        // wins.
        String today = DateUtil.getCurrentCompactDate();
        DaySign sign;
        if (!TextUtils.isEmpty(today)) {
            for (DaySign s : signs) {
                if (today.equals(s.iID)) {
                    return s;
                }
            }
            // With no match, or no date at all, the last entry is used, so the list must be
            // non-empty; every caller checks its size first.
            sign = signs.get(signs.size() - 1);
        } else {
            sign = signs.get(signs.size() - 1);
        }
        return sign;
    }

    /** 更新签到入口样式 */
    private void updateSignView(DaySign sign) {
        // 判断签到模块是否打开
        boolean on = ModulesManager.getInstance().isDaySignOn();
        // When the module switch is off nothing here changes, so the parent keeps whatever
        // visibility it already had.
        if (on) {
            parent.setVisibility(View.VISIBLE);
            // A true result shows the checked state whatever the counts are.
            boolean noshow = AppPreference.getInstance().checkDaySignFirst();
            // onClick stores today's count here, so a stored count below the entry's count means
            // the entry has not been opened since its count rose. For example, stored 2 against
            // entry 3 takes the iNimage branch; after a click the stored value is 3 and the else
            // branch shows iImage.
            int currentCount = AppPreference.getInstance().getDaySignCount();
            if (noshow) {
                showCheckedState();
            } else if (currentCount < sign.getCount()) {
                // 是否有空的图
                if (TextUtils.isEmpty(sign.iNimage)) {
                    showUncheckedState();
                } else {
                    showClaimedState();
                    ImageLoader.getInstance().displayImage(sign.iNimage, signImage);
                }
            } else { // 显示信息图
                showClaimedState();
                if (!TextUtils.isEmpty(sign.iImage)) {
                    ImageLoader.getInstance().displayImage(sign.iImage, signImage);
                }
            }
        }
    }
    //更新配置
  private void updateUiConfig(DaySign daySign) {
    // Pushes today's title, subtitle and background into the shared UIConfigManager singleton.
    UIConfigManager.getInstance().setWatchDaysignTitle(daySign.getTitleText());
    UIConfigManager.getInstance().setWatchDaysignSub(daySign.getWatchSub());
    UIConfigManager.getInstance().setWatchDaysignImg(daySign.iBackground);
  }

    /** 初始化视图和动画 */
    private void initViews() {
        // Hidden first so nothing shows until a response with a valid entry is applied.
        parent.setVisibility(View.GONE);
        // inflateView must run before findViews, and findViews before bindClickListener, or the
        // view fields are still null.
        inflateView();
        findViews();
        addViewToParent();
        bindClickListener();
        loadAnimations();
    }
    
    /** 设置签到列表 */
    private void setSigns(List<DaySign> signs) {
        this.signs = signs;
        // A null or empty list is stored as given, and the view is left untouched.
        if (null == this.signs || this.signs.size() == 0) {
            return;
        }
        refreshState();
        // Safe to call pickTodaySign here because the empty case returned above.
        updateUiConfig(pickTodaySign(signs));
    }

    /** 加载视图 */
    private void inflateView() {
        // Inflated without a root; addViewToParent attaches it afterwards.
        contentView = (ViewGroup) View.inflate(context, R.layout.layout_daysign_content, null);
    }

    /** 查找视图 */
    private void findViews() {
        signImage = (ImageView) contentView.findViewById(R.id.sign_image);
        pulseImage = (ImageView) contentView.findViewById(R.id.sign_pulse_image);
    }
    
    /** 添加视图到父视图 */
    private void addViewToParent() {
        parent.addView(contentView);
    }

    /** 绑定按钮监听 */
    private void bindClickListener() {
        signImage.setOnClickListener(this);
    }
    
    /** 加载动画效果 */
    private void loadAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_daysign_pulse_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_daysign_pulse_out);
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_daysign_shake);
        
        // Only fade-in and shake report to onAnimationEnd; fade-out has no listener, so nothing is
        // chained after it here.
        fadeInAnimation.setAnimationListener(this);
        shakeAnimation.setAnimationListener(this);
    }
    
    /** 刷新状态 */
    private void refreshState() {
        // Hidden when disabled, when there are no entries, or when today's entry is missing or
        // invalid; otherwise updateSignView decides the look.
        if (enabled) {
            if (null == signs || signs.size() <= 0) {
                hideView();
            } else {
                DaySign sign = pickTodaySign(signs);
                if (null == sign || !sign.isValid()) {
                    hideView();
                } else {
                    updateSignView(sign);
                }
            }
        } else {
            hideView();
        }
    }

    /** 显示已签到的状态 */
    private void showCheckedState() {
        // Clicks are detached while the shake plays; onAnimationEnd attaches them again when
        // shakeAnimation finishes.
        signImage.setOnClickListener(null);
        signImage.setImageResource(R.drawable.day_sign);
        signImage.clearAnimation();
        signImage.startAnimation(shakeAnimation);
        
        pulseImage.setVisibility(View.VISIBLE);
        pulseImage.clearAnimation();
        // When this fade-in ends, onAnimationEnd starts fadeOutAnimation on the same image.
        pulseImage.startAnimation(fadeInAnimation);
    }
    
    /** 显示未签到的状态 */
    private void showUncheckedState() {
        signImage.setOnClickListener(this);
        signImage.clearAnimation();
        signImage.setImageResource(R.drawable.day_sign);

        pulseImage.setVisibility(View.VISIBLE);
        pulseImage.clearAnimation();
        // Unlike the checked state, this goes straight to the fade-out with no fade-in before it.
        pulseImage.startAnimation(fadeOutAnimation);
    }
    
    /** 显示看主题的状态 */
    private void showClaimedState() {
        signImage.setOnClickListener(this);
        signImage.clearAnimation();
        signImage.setImageResource(R.drawable.day_sign_watch);

        pulseImage.clearAnimation();
        pulseImage.setVisibility(View.GONE);        
    }
    
    private void hideView() {
        signImage.clearAnimation();
        pulseImage.clearAnimation();
        parent.setVisibility(View.GONE);
    }
    
    /** 请求数据，并刷新UI */
    public void requestSigns() {
        // Cleared first so a click made before the response arrives does nothing.
        signs = null;
        // The request is keyed by the current year and month only.
        DaySignListParam param = DaySignListParam.create(DateUtil.getCurrentYearMonth());

        RequestManager.getInstance().submitRequest(new DaySignListRequest(param, new IRequestListener<DaySignListResponse>() {

            @Override
            public void onResult(DaySignListResponse result) {
                // A null or failed result is ignored, which leaves signs null and the view as it
                // was.
                if (null != result && result.isSuccess()) {
                    setSigns(result.getDaySigns());
                }
            }
        }));
    }

    /**
     * Starts true; refreshState hides the parent whenever it is false.
     */
    private boolean enabled = true;
    
    /** 设置签到有效性 */
    public void setEnabled(boolean enabled) {
        // Refreshes only on a real change, so repeated calls with the same value do nothing.
        boolean needRefresh = this.enabled != enabled;
        this.enabled = enabled;
        if (needRefresh) {
            refreshState();
        }
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.sign_image:
            if (null != signs && signs.size() > 0) {
                // Storing today's count is what moves the next updateSignView from the count-below
                // branch to the else branch.
                AppPreference.getInstance().setDaySignCount(pickTodaySign(signs).getCount());
                // The context is cast to Activity, so the controller must be built with an
                // Activity context for clicks to work.
                DaySignActivity.start((Activity) context, signs);
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Chains the pulse: fade-in is followed by fade-out on pulseImage.
        if (animation == fadeInAnimation) { // 呼吸灯结束了
            pulseImage.startAnimation(fadeOutAnimation);
        } else if (animation == shakeAnimation) { // 抖动结束了
            signImage.setOnClickListener(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
}
