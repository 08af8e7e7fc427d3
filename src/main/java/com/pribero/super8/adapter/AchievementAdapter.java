/*
 * Shows a list of achievements in a RecyclerView, with each row holding an icon, a name and a
 * progress bar. setAchievements stores the list, and getItemCount reads its size. onBindViewHolder
 * fills each row and stores the row's position as its tag. onClick reads that tag back to find the
 * achievement and passes it to the listener set with setListener. setAchievements does not notify
 * the RecyclerView, so the caller must trigger a refresh after replacing the list.
 */
package com.pribero.super8.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.myView.CustomProgressBar;
import com.pribero.super8.myView.UlLImage;
import com.pribero.super8.net.response.AchievementInfo;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static class AchievementViewHolder extends RecyclerView.ViewHolder {

        public UlLImage icon;
        public TextView name;
        public CustomProgressBar progressBar;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            icon = (UlLImage) itemView.findViewById(R.id.award_icon);
            name = (TextView) itemView.findViewById(R.id.award_name);
            progressBar = (CustomProgressBar) itemView.findViewById(R.id.award_progress);
        }
    }

    public interface AchievementClickListener {
        void onAchievementClick(View v, AchievementInfo.Achievement tag);
    }

    /**
     * Holds the achievement list despite its name; it is null until setAchievements runs, and
     * while it is null the list shows no rows.
     */
    private List<AchievementInfo.Achievement> listener;
    /**
     * Receives row clicks; it may stay null, in which case clicks are dropped after tracing.
     */
    private AchievementClickListener listener2;

    public void setListener(AchievementClickListener listener) {
        this.listener2 = listener;
    }

    public void setAchievements(final List<AchievementInfo.Achievement> achievements) {
        this.listener = achievements;
    }

    @Override
    public int getItemCount() {
        return listener == null ? 0 : listener.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AchievementViewHolder viewHolder = (AchievementViewHolder) holder;
        AchievementInfo.Achievement achievement = listener.get(position);
        Log.i("tester","icon url"+achievement.icon);
        viewHolder.icon.loadImage(achievement.icon, R.drawable.default_award_icon);
        viewHolder.name.setText(achievement.name);
        viewHolder.progressBar.setProgressRate(achievement.progress);
        // The adapter itself handles every row's click, and onClick finds the item through the
        // position stored as the tag on the next line.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setTag(position);

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag is the Integer boxed from setTag(position) in onBindViewHolder, so this cast
        // unboxes it; a view without that tag would fail here.
        int position = (int) v.getTag();
        if (listener2 != null)
            listener2.onAchievementClick(v, listener.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the layout's own root layout_* attributes are
        // not applied.
        return new AchievementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_item_layout, null));
    }
}
