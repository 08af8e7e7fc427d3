/*
 * Lists question sets that can be exchanged, showing each set's name, cost and difficulty plus an
 * exchange button. setLockSets replaces the list and refreshes. getView inflates a row once with
 * an ExchangeViewHolder tag, and bindView fills it. Sets that are already unlocked get a disabled,
 * greyed button. The first click on an enabled button goes to the ExchangeClickListener, and
 * further clicks are then blocked until the caller calls enableClick, so the caller must reopen
 * the gate after handling each exchange.
 */
package com.pribero.super8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.myView.QuestionDifficultyView;
import com.pribero.super8.net.response.LockSets;

import java.util.List;

public class LockSetsAdapter extends BaseAdapter implements View.OnClickListener {
    public class ExchangeViewHolder {
        private TextView title;
        private TextView cost;
        private QuestionDifficultyView difficulty;
        private Button exchangeButton;

        public ExchangeViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_sets_title);
            cost = (TextView) view.findViewById(R.id.tv_cost_value);
            difficulty = (QuestionDifficultyView) view.findViewById(R.id.difficulty_level);
            exchangeButton = (Button) view.findViewById(R.id.btn_exchange);
        }
    }

    /**
     * Reads the holder from the tag set in getView. The button's tag is set to the set itself so
     * the listener can tell which one was clicked.
     */
    private void bindView(int position, View view) {
        final LockSets lockSets = this.lockSets.get(position);
        final ExchangeViewHolder holder = (ExchangeViewHolder) view.getTag();
        holder.title.setText(lockSets.getName());
        holder.cost.setText(lockSets.getCostStr());
        holder.difficulty.setDifficultyLevel(lockSets.getLevel());
        if (lockSets.isUnlock()) {
            holder.exchangeButton.setText(R.string.super8_have_exchanged);
            holder.exchangeButton.setTextColor(context.getResources().getColor(R.color.super8_base_text_unable));
        } else {
            holder.exchangeButton.setText(R.string.super8_exchange);
            holder.exchangeButton.setTextColor(context.getResources().getColor(R.color.super8_white));
        }
        // The button is enabled only for locked sets; onClick also checks isEnabled, so an
        // unlocked set never reaches the listener.
        holder.exchangeButton.setEnabled(!lockSets.isUnlock());
        holder.exchangeButton.setTag(lockSets);
        holder.exchangeButton.setOnClickListener(this);
    }

    private List<LockSets> lockSets;
    /**
     * A one-shot gate shared by all rows: it is cleared on the first forwarded click and set again
     * only by enableClick.
     */
    private boolean clickEnabled = true;
    private Context context;

    /**
     * Position must be within the list given to setLockSets; getItem reads through this method
     * too.
     */
    public LockSets getLockSet(int position) {
        return lockSets.get(position);
    }

    public void enableClick() {
        clickEnabled = true;
    }

    public interface ExchangeClickListener {
        void onClick(View v);
    }

    private ExchangeClickListener clickListener;

    public LockSetsAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ExchangeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLockSets(List<LockSets> lockSets) {
        this.lockSets = lockSets;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lockSets != null ? lockSets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getLockSet(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row already holds its ExchangeViewHolder tag, so it only needs rebinding.
        if (convertView != null) {
            bindView(position, convertView);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.super8_item_exchange_sets, null);
            convertView.setTag(new ExchangeViewHolder(convertView));
            bindView(position, convertView);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_exchange:
                // Blocked clicks return silently without reaching the listener.
                if (!clickEnabled || !view.isEnabled()) {
                    return;
                }
                // With no listener set, the gate stays open, so a listener set later still
                // receives clicks.
                if (clickListener != null) {
                    clickEnabled = false;
                    clickListener.onClick(view);
                }
                break;
            default:
                break;
        }
    }
}
