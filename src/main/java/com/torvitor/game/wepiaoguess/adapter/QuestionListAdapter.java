/*
 * Backs a ListView of questions: setQuestions stores the list and refreshes, getView inflates or
 * reuses a row whose ViewHolder sits in the row's tag, and bindView shows each question's title
 * and difficulty with a confirm button tagged with that QuestionInfo. Every confirm button uses
 * this adapter as its listener, and onClick passes one click to the registered
 * OnConfirmClickListener, then blocks further confirms until resetClickEnabled is called.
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
import com.torvitor.game.wepiaoguess.net.response.bean.QuestionInfo;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<QuestionInfo> questions;
    /**
     * Shared across all rows: while it is false, a confirm tap on any row is dropped.
     */
    private boolean clickEnabled = true;
    /**按钮监听器*/
    private OnConfirmClickListener confirmClickListener;
    public QuestionListAdapter(Context context){
        this.context = context;
    }

    public void resetClickEnabled() {
        clickEnabled = true;
    }

    public class ViewHolder{
        private TextView titleView;
        private QuestionDifficultyView difficultyView;
        private Button confirmButton;
        public ViewHolder(View view){
            titleView = (TextView) view.findViewById(R.id.question_title);
            difficultyView = (QuestionDifficultyView) view.findViewById(R.id.difficulty_level);
            confirmButton = (Button) view.findViewById(R.id.confirm);

        }
    }

    /**
     *  定义按钮点击事件监听接口
     */
    public interface OnConfirmClickListener{
        @Instrumented
        public void onClick(View v);
    }
    /**
     *  设置按钮点击监听
     * @param confirmClickListener
     */
    public void setOnConfirmClickListener(OnConfirmClickListener confirmClickListener){
        this.confirmClickListener = confirmClickListener;
    }

    public void setQuestions(List<QuestionInfo> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }


    public void bindView(int position, View view) {
        ViewHolder holder = (ViewHolder)view.getTag();
        // Looks up the question at this position three times, so the list must be set and the
        // position must lie within it.
        holder.difficultyView.setDifficultyLevel(questions.get(position).getLevel());
        holder.titleView.setText(questions.get(position).getName());
        // The tag is reset on every bind because rows are recycled; the listener reads the chosen
        // question from it.
        holder.confirmButton.setTag(questions.get(position));
        holder.confirmButton.setOnClickListener(this);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the ListView can be attached before any
        // data arrives.
        return questions != null ? questions.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a new row is inflated and tagged; a recycled row already holds its ViewHolder.
        if (view!=null) {
            bindView(i,view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_question_list_item,null);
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
            case R.id.confirm:
                // Only the latch and the listener are checked, not the button's enabled state.
                // With no listener set, the latch stays open.
                if (clickEnabled && confirmClickListener != null) {
                    clickEnabled = false;
                    confirmClickListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
