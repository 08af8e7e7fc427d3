/*
 * Shows a full-screen popup with a title, an optional list of names and optional confirm and
 * cancel buttons. The constructor inflates the layout, makes a tap on the overlay dismiss the
 * popup and sizes the popup to fill the window. Callers then use showItemList, showConfirmButton
 * and showCancelButton to reveal and fill each part. Each list row is the result of
 * WYUserInfo.getOtherName for one input string. Empty results, the input "13" and repeated names
 * are dropped.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class MobileInfoPopupWindow extends PopupWindow {
    private View contentView;
    private RelativeLayout overlayLayout;
    private final View buttonContainer;
    private TextView titleText;
    private final TextView cancelButton;
    private TextView confirmButton;
    private final ListView itemList;

    public MobileInfoPopupWindow(Context context, String title) {
        super(context);
        contentView = View.inflate(context, R.layout.layout_mobile_item, null);
        setContentView(contentView);
        overlayLayout = (RelativeLayout) contentView.findViewById(R.id.rl_overlay);
        buttonContainer = contentView.findViewById(R.id.ll_button_container);
        // A tap anywhere on the overlay closes the popup, after the click is reported to
        // NBSEventTrace.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                dismiss();
            }
        });
        titleText = (TextView)contentView.findViewById(R.id.mobile_dialog_title);
        cancelButton = (TextView)contentView.findViewById(R.id.tv_cancel);
        confirmButton = (TextView)contentView.findViewById(R.id.tv_confirm);
        itemList = (ListView)contentView.findViewById(R.id.list);
        titleText.setText(title);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        //要为popWindow设置背景图片，
        // 否则无法响应touch事件，点击屏幕其它区域，popWindow不会消失，触摸其他按钮同样无效
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Reveals the whole button row and binds only the confirm button; the cancel button has its
     * own visibility, which showCancelButton sets.
     */
    public void showConfirmButton(String bntText, View.OnClickListener listener) {
        buttonContainer.setVisibility(View.VISIBLE);
        confirmButton.setText(bntText);
        confirmButton.setOnClickListener(listener);
    }

    /**
     * The adapter holds the converted names, so the position passed to the listener indexes that
     * filtered list, not items. For input "13","x","y", where x and y map to the same name, the
     * list has a single row at position 0. A null items leaves the list untouched.
     */
    public void showItemList(List<String> items, AdapterView.OnItemClickListener listener) {
        if (items != null) {
            itemList.setVisibility(View.VISIBLE);
            List<String> items2 = new ArrayList<String>();
            for (String e : items) {
                String ds = WYUserInfo.getOtherName(e);
                if (TextUtils.isEmpty(ds)) {
                    continue;
                }
                // The contains check keeps only the first occurrence of each name, so rows follow
                // the input order.
                if (!"13".equals(e) && !items2.contains(ds)) {
                    items2.add(ds);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContentView().getContext(),
                    R.layout.mobile_item_view, R.id.mobile_item_title, items2);
            itemList.setAdapter(adapter);
            itemList.setOnItemClickListener(listener);
        }
    }

    public void showCancelButton(String bntText, View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(bntText);
        cancelButton.setOnClickListener(listener);
    }
}
