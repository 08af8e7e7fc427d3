/*
 * Builds a simple list of up to three payment rows from a flag mask and keeps one row marked as
 * selected. buildTypes adds rows in a fixed order and selects the first one added. Row clicks
 * reach selectView through onClick, which swaps selector icons, logs a TCAgent event carrying the
 * row's tag, and passes the tag to the listener when one is present.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tendcloud.tenddata.TCAgent;

public class PlayTypeController implements View.OnClickListener {
    private Context context;
    private View selectedView;
    private ViewGroup container;
    private PlayTypeSelectListener selectListener;

    /**
     * The rows are built and the first one selected before the constructor returns, without
     * logging.
     */
    public PlayTypeController(Context context, ViewGroup container, int availableTypes) {
        this.context = context;
        this.container = container;

        buildTypes(availableTypes);
    }

    private View addTypeView(String text, int drawable, int type) {
        View view = createTypeView(text, drawable, type, false);

        return view;
    }

    /**
     * Inflated with no parent, so addView gives the row the container's default layout params; the
     * tag is the row's code, which getSelectedType returns.
     */
    private View createTypeView(String text, int drawable, int type, boolean hideBadge) {
        View view = View.inflate(context, R.layout.cell_pay_type_simple, null);
        ImageView addon = (ImageView) view.findViewById(R.id.pay_type_addon);
        addon.setImageResource(drawable);

        TextView payTypeName = (TextView) view.findViewById(R.id.pay_type_name);
        payTypeName.setText(text);

        view.setOnClickListener(this);
        view.setTag(type);

        if (hideBadge) {
            view.findViewById(R.id.pay_type_badge).setVisibility(View.GONE);
        }

        container.addView(view);
        return view;
    }

    /**
     * Tags are codes rather than flags: 16→1, 256→7, 1→2. The first row added keeps the selection,
     * so WeChat wins when present, then balance, then Alipay.
     */
    private void buildTypes(int availableTypes) {
        View toSelectView = null;

        // 可选标志位与视图上的类型标签不同
        if ((availableTypes & 16) != 0) {
            String wechatPayName = context.getResources().getString(R.string.pay_by_wechat);
            int wechatPayDrawable = R.drawable.ic_wechat;
            toSelectView = addTypeView(wechatPayName, wechatPayDrawable, 1);
        }

        if ((availableTypes & 256) != 0) {
            String balancePayName = context.getResources().getString(R.string.pay_by_balance);
            int balancePayDrawable = R.drawable.ic_balance;
            View temp = addTypeView(balancePayName, balancePayDrawable,
                    7);
            toSelectView = toSelectView != null ? toSelectView : temp;
        }

        if ((availableTypes & 1) != 0) {
            String wechatPayName = context.getResources().getString(R.string.pay_by_alipay);
            int wechatPayDrawable = R.drawable.ic_alipay;
            View temp = addTypeView(wechatPayName, wechatPayDrawable, 2);
            toSelectView = toSelectView != null ? toSelectView : temp;
        }

        selectView(toSelectView, false);
    }

    /**
     * Only a user click logs an event, using the tag as its value; the listener check runs on
     * every selection, including the initial one.
     */
    private void selectView(View newSelection, boolean notify) {
        if (selectedView != null) {
            ((ImageView) selectedView.findViewById(R.id.pay_type_selector)).setImageResource(R.drawable.ic_selector_normal);
        }
        selectedView = newSelection;
        ((ImageView) selectedView.findViewById(R.id.pay_type_selector)).setImageResource(R.drawable.ic_selector_selected);

        if (notify) {
            TCAgent.onEvent(context, "ORDER_PAYMENT_PAY_TYPE", "" + selectedView.getTag());
        }
        if (selectedView != null && selectListener != null) {
            selectListener.onTypeSelected((Integer) selectedView.getTag());
        }
    }

    /**
     * Returns the selected row's code (1, 2 or 7), or -1 when no row is selected.
     */
    public int getSelectedType() {
        return selectedView == null ? -1 : (Integer) selectedView.getTag();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        selectView(v, true);
    }

    /**
     * Receives the selected row's code, not its flag.
     */
    public interface PlayTypeSelectListener {
        void onTypeSelected(int type);
    }
}
