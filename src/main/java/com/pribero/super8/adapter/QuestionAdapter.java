/*
 * Lists question kinds, each row with a difficulty level, a name, a tag icon and a confirm button.
 * setQuestions replaces the list and refreshes. getView inflates each row once with a
 * QuestionViewHolder tag, and bindView fills it and puts the question on the button's tag. The
 * first confirm click goes to the listener and closes a gate that only enableClick reopens, so
 * only one selection is handled until the caller re-enables clicks.
 */
package com.pribero.super8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.myView.QuestionDifficultyView;
import com.pribero.super8.net.response.bean.QuestionInfo;

import java.util.List;

public class QuestionAdapter extends BaseAdapter implements View.OnClickListener {
    public class QuestionViewHolder {
        private TextView kindText;
        private QuestionDifficultyView difficulty;
        private Button confirmButton;
        private ImageView tagIcon;

        public QuestionViewHolder(View view) {
            kindText = (TextView) view.findViewById(R.id.tv_question_kind);
            difficulty = (QuestionDifficultyView) view.findViewById(R.id.difficulty_level);
            confirmButton = (Button) view.findViewById(R.id.btn_confirm);
            tagIcon = (ImageView) view.findViewById(R.id.iv_tag);
        }
    }

    /**
     * Expects a view whose tag is a QuestionViewHolder and a position within the current list.
     */
    public void bindView(int position, View view) {
        final QuestionViewHolder holder = (QuestionViewHolder) view.getTag();
        holder.difficulty.setDifficultyLevel(questions.get(position).getLevel());
        holder.kindText.setText(questions.get(position).getName());
        // Only the exact tag string "new" shows the icon; the else branch is needed because a
        // reused row may still have the icon visible.
        if (questions.get(position).getTag().equals("new")) {
            holder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
        }
        // The listener reads the chosen QuestionInfo from this tag.
        holder.confirmButton.setTag(questions.get(position));
        holder.confirmButton.setOnClickListener(this);
    }

    public interface QuestionClickListener {
        void onClick(View v);
    }

    private List<QuestionInfo> questions;
    private QuestionClickListener listener;
    private boolean clickEnabled = true;
    private Context context;

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    public void enableClick() {
        clickEnabled = true;
    }

    public void setListener(QuestionClickListener listener) {
        this.listener = listener;
    }

    public void setQuestions(List<QuestionInfo> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null, so callers get the question from the button's tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its holder tag and is only rebound.
        if (convertView != null) {
            bindView(position, convertView);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.super8_item_questions_list, null);
            convertView.setTag(new QuestionViewHolder(convertView));
            bindView(position, convertView);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Once a click has been forwarded, all further confirms are ignored until
                // enableClick is called.
                if (!clickEnabled) {
                    return;
                }
                // With no listener set, the gate stays open and the click is ignored.
                if (listener != null) {
                    clickEnabled = false;
                    listener.onClick(view);
                }
                break;
            default:
                break;
        }
    }
}
