package com.tencent.movieticket.business.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.dao.DaoHelper;
import com.tencent.movieticket.business.dao.OrderNotify;
import com.tencent.movieticket.business.dao.ShowOrderNotify;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.setting.model.MyOrderDetail;

import java.util.List;

/**
 * The ticket reminder of the main screen. While the user has tickets for a film or show starting
 * soon (the notifies kept by DaoHelper), an entry icon shows; a tap opens the panel with one card
 * per ticket (code, seats, QR code), a second tap or hide() closes it. Opened from a push that asks
 * for it, the panel opens by itself once the tickets are loaded.
 */
public class ShowNotificationView extends FrameLayout implements View.OnClickListener,
        OrderNotifyDataManager.DataChangeListener {

    private View entryView;
    private View panelView;
    private LinearLayout cardContainer;
    private boolean showing;
    private boolean pushNotify;
    private boolean showFromPush;

    public ShowNotificationView(Context context) {
        super(context);
        init();
    }

    public ShowNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.show_notification_view, this, true);
        entryView = findViewById(R.id.show_notification_entry);
        panelView = findViewById(R.id.show_notification_panel);
        cardContainer = (LinearLayout) findViewById(R.id.show_notification_cards);
        entryView.setOnClickListener(this);
        panelView.setOnClickListener(this);
        entryView.setVisibility(View.GONE);
        panelView.setVisibility(View.GONE);
    }

    /** Set when the main screen was opened from an order push. */
    public void setPushNotify(boolean pushNotify) {
        this.pushNotify = pushNotify;
    }

    /** Set when that push asks for the reminder panel to open by itself. */
    public void setShowFromPush(boolean showFromPush) {
        this.showFromPush = showFromPush;
        if (showFromPush) {
            reload();
        }
    }

    /** Whether the panel is open. */
    public boolean getShowStatus() {
        return showing;
    }

    public void show() {
        if (cardContainer.getChildCount() == 0) {
            return;
        }
        showing = true;
        panelView.setVisibility(View.VISIBLE);
        entryView.setVisibility(View.GONE);
    }

    public void hide() {
        showing = false;
        panelView.setVisibility(View.GONE);
        entryView.setVisibility(cardContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    /** Reads the coming tickets again and rebuilds the cards. */
    public void reload() {
        cardContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<OrderNotify> notifies = DaoHelper.getInstance().loadOrderNotifies();
        if (notifies != null) {
            for (OrderNotify notify : notifies) {
                View card = inflater.inflate(R.layout.show_notification_movie_card, cardContainer, false);
                new ShowNoitificationController(getContext(), card).bind(notify);
                cardContainer.addView(card);
            }
        }
        List<ShowOrderNotify> showNotifies = DaoHelper.getInstance().loadShowOrderNotifies();
        if (showNotifies != null) {
            for (ShowOrderNotify notify : showNotifies) {
                View card = inflater.inflate(R.layout.show_notification_show_card, cardContainer, false);
                new ShowNoitificationShowController(getContext(), card).bind(notify);
                cardContainer.addView(card);
            }
        }
        if (pushNotify && showFromPush && cardContainer.getChildCount() > 0) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onDataChange(int status, MyOrderDetail order) {
        reload();
    }

    @Override
    public void onShowDataChange(int status, List<ShowOrderNotify> order) {
        reload();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        OrderNotifyDataManager.getInstance().registered(this);
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        OrderNotifyDataManager.getInstance().unRegistered(this);
        super.onDetachedFromWindow();
    }
}
