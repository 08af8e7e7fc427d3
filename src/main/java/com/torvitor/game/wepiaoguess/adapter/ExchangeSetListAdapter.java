/*
 * Backs a ListView of lockable question sets: setLockSetList stores the list and refreshes,
 * getView inflates or reuses a row whose ViewHolder is kept in the row's tag, and bindView fills
 * the name, cost, difficulty and exchange button from the set at that position. Every exchange
 * button uses this adapter as its click listener and carries its set as the tag, so onClick can
 * forward the button to the registered OnButtonClickListener, which reads the set back from the
 * tag. A single clickEnabled flag lets only one exchange click through until resetClickEnabled is
 * called.
 */
package com.torvitor.game.wepiaoguess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.myView.QuestionDifficultyView;
import com.torvitor.game.wepiaoguess.net.response.LockSetsResponse;

import java.util.List;

public class ExchangeSetListAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<LockSetsResponse.LockSets> lockSetList;
    /**
     * Latch shared by all rows: it is cleared on the first forwarded click and set again only by
     * resetClickEnabled, so taps on any row are dropped in between.
     */
    private boolean clickEnabled = true;
    /**按钮监听器*/
    private OnButtonClickListener buttonClickListener;
    public ExchangeSetListAdapter(Context context){
        this.context = context;
    }

    /**
     * Throws if setLockSetList has not been called yet, because the list starts as null.
     */
    public LockSetsResponse.LockSets getLockSet(int position){
        return lockSetList.get(position);
    }

    public void resetClickEnabled() {
        clickEnabled = true;
    }

    /**
     * Caches the four child views so a recycled row can be rebound without repeating the
     * findViewById lookups.
     */
    public class ViewHolder{
        private TextView nameView;
        private TextView costView;
        private QuestionDifficultyView difficultyView;
        private Button actionButton;
        public ViewHolder(View view){
            nameView = (TextView) view.findViewById(R.id.exchange_set_name);
            costView = (TextView) view.findViewById(R.id.exchange_gold_cost);
            difficultyView = (QuestionDifficultyView) view.findViewById(R.id.difficulty_level);
            actionButton = (Button) view.findViewById(R.id.exchange);

        }
    }

    /**
     *  定义按钮点击事件监听接口
     */
    public interface OnButtonClickListener{
        @Instrumented
        public void onClick(View v);
    }
    /**
     *  设置按钮点击监听
     * @param buttonClickListener
     */
    public void setOnButtonClickListener(OnButtonClickListener buttonClickListener){
        this.buttonClickListener = buttonClickListener;
    }

    public void setLockSetList(List<LockSetsResponse.LockSets> lockSetList) {
        this.lockSetList = lockSetList;
        notifyDataSetChanged();
    }


    private void bindView(int position, View view) {
        LockSetsResponse.LockSets lockSets = lockSetList.get(position);

        ViewHolder holder = (ViewHolder)view.getTag();
        holder.nameView.setText(lockSets.getName());
        holder.costView.setText(lockSets.getCostStr());
        holder.difficultyView.setDifficultyLevel(lockSets.getLevel());
        if (lockSets.isUnlock()) {
            holder.actionButton.setText(R.string.exchange_set_done);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.content_disable_text_color));
        } else {
            holder.actionButton.setText(R.string.exchange_set_exchange);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.common_red));
        }
        // Sets that are already unlocked get a disabled button, and onClick checks isEnabled as
        // well, so an exchanged set is never forwarded.
        holder.actionButton.setEnabled(!lockSets.isUnlock());
        // The tag is how the listener learns which set was tapped, and it must be set on every
        // bind because rows are recycled.
        holder.actionButton.setTag(lockSets);
        holder.actionButton.setOnClickListener(this);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the ListView can be attached before any
        // data arrives.
        return lockSetList != null ? lockSetList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return getLockSet(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable once the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row already carries the ViewHolder tag from the inflate branch, so only a new
        // row needs inflating and tagging before it is bound.
        if (view!=null) {
            bindView(i,view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_exchange_set_item,null);
            view.setTag(new ViewHolder(view));
            bindView(i,view);
        }
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.exchange:
                // All three must hold: the latch is open, the button is still enabled and a
                // listener is set. Otherwise the tap is ignored and the latch keeps its state.
                if (clickEnabled && v.isEnabled() && buttonClickListener != null) {
                    clickEnabled = false;
                    buttonClickListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
