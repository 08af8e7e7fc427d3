/*
 * Builds and drives one home-page discovery card. The constructor inflates a layout into the given
 * parent, looks up its views, sizes the poster once it is measured and wires the clicks, leaving
 * the card hidden. showModule fills the card from a DiscoveryModule and shows it, or hides it and
 * clears the stored module when the input is null or invalid. onClick uses the module stored by
 * showModule to open the item's URL, while the more link asks the hosting main activity to switch
 * tabs; both clicks are reported to analytics.
 */
package com.tencent.movieticket.business.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.business.data.DiscoveryModule;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.utils.SyncImageLoader;

public class DiscoveryModuleController implements View.OnClickListener {

    private static final String TAG = DiscoveryModuleController.class.getSimpleName();
    private Context context;

    private View rootView;

    private TextView moduleNameView;
    private TextView moreView;

    View itemView;
    ImageView posterView;
    View posterOverlayView;
    private TextView labelView;
    private TextView titleView;

    private SyncImageLoader imageLoader;

    private DiscoveryModule module;

    /**
     * Order matters: bindViews must fill the view fields before setupLayout and bindListeners read
     * them. The card is added at full width and content height.
     */
    public DiscoveryModuleController(Context context, ViewGroup parent) {
        this.context = context;
        rootView = View.inflate(this.context, R.layout.home_page_module, null);
        parent.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        setupLayout();
        bindListeners();
    }

    private void bindViews() {
        moduleNameView = (TextView) rootView.findViewById(R.id.module_name);
        moreView = (TextView) rootView.findViewById(R.id.check_more);

        itemView = rootView.findViewById(R.id.discovery_item);
        posterView = (ImageView) rootView.findViewById(R.id.discovery_poster);
        posterOverlayView = rootView.findViewById(R.id.discovery_poster_overlay);
        labelView = (TextView) rootView.findViewById(R.id.discovery_label);
        titleView = (TextView) rootView.findViewById(R.id.discovery_title);
    }

    private void setupLayout() {
        // once the item is measured, give the poster and its overlay a 3:1 aspect ratio
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = itemView.getMeasuredWidth();
                // Early layout passes can report a width of 0, so the listener stays registered
                // until a real width arrives, then removes itself so the size is set once. For
                // example, a width of 1080 gives a poster height of 360.
                if (w > 0) {
                    // The same params object goes to both the poster and its overlay, so the
                    // overlay always matches the poster exactly.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, (int) (w / 3.0));
                    posterView.setLayoutParams(lp);
                    posterOverlayView.setLayoutParams(lp);
                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // The card stays hidden until showModule receives a valid module.
        rootView.setVisibility(View.GONE);

        imageLoader = new SyncImageLoader();
    }

    private void bindListeners() {
        moreView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    /**
     * A null or invalid module hides the card and clears the stored module. Otherwise every field
     * is filled before the card becomes visible.
     */
    public void showModule(DiscoveryModule module) {
        if (module == null || !module.isValid()) {
            rootView.setVisibility(View.GONE);
            this.module = null;
            return;
        }
        this.module = module;
        moduleNameView.setText(this.module.module_name);
        imageLoader.loadImage(this.module.img, posterView, 0);
        labelView.setText(this.module.label);
        titleView.setText(this.module.title);
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the item and the more link are registered with this listener in bindListeners.
        switch (v.getId()) {
            case R.id.discovery_item:
                // This relies on the module stored by showModule. The card is visible, and so
                // tappable, only after a valid module has been stored.
                new EventUrlHandler(context).openUrlWithTitle(module.url, module.title);
                TCAgent.onEvent(context, "CLICK_MOVIE_DISCOVERY_SINGLE", module.title);
                break;
            case R.id.check_more:
                TCAgent.onEvent(context, "CLICK_MOVIE_DISCOVERY_ALL", "ALL");
                try {
                    // The cast throws if the context is not the main activity. The catch logs the
                    // error instead of crashing, so the tap then only records the analytics event.
                    WYMainActivity mAct = (WYMainActivity) context;
                    mAct.switchToTab(3);
                } catch (Exception e) {
                    LogUtil.logError(TAG, "发现tab跳转失败", e);
                }
                break;
        }
    }
}
