/*
 * Builds a row of filter chips for a show's comment list and tracks which chip is selected.
 * bindData rebuilds the row from per-category counts, adding the hot, new, good and bad chips only
 * when their count is above zero, and hides the whole row when there are no hot comments. Each
 * chip carries its ShowCommentSort as its tag. A chip is selected when the filter string equals
 * its sort's toString(). Clicks move the selection and report the sort to the listener, and
 * refreshSelectedText rewrites the selected chip's label with a new count.
 */
package com.tencent.movieticket.show.comment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.business.view.AlignLeftAutoLayout;
import com.tencent.movieticket.show.net.model.ShowCommentSort;
import com.tencent.movieticket.show.net.model.ShowSortByCountData;
import com.pribero.super8.R;

public class ShowFilterWordController implements View.OnClickListener {

    /**
     * Receives the sort of the tapped chip.
     */
    public interface OnItemWordClickedListener{
        public void  onItemWordClicked(ShowCommentSort showCommentSort);
    }

    private Context context;
    private AlignLeftAutoLayout layout;
    private OnItemWordClickedListener itemClickListener;
    /**
     * The chip currently shown as selected. It is null until bindData matches the filter or a chip
     * is clicked, and bindData does not clear it when it removes the old chips.
     */
    private View selectedView;
    /**
     * Holds the comment count of the matched category, as set by updateSelection.
     */
    private int selectedIndex;

    public ShowFilterWordController(Context context,AlignLeftAutoLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Compares filter with the sort's toString(), so filter must not be null. On a match, the chip
     * is selected and recorded along with its count: for a filter equal to
     * ShowCommentSort.GOOD.toString() with 12 good comments, selectedIndex becomes 12.
     */
    private void updateSelection(String filter,ShowCommentSort showCommentSort,TextView textView,int count){
        if(filter.equals(showCommentSort.toString())){
            textView.setSelected(true);
            selectedView = textView;
            selectedIndex = count;
        }else{
            textView.setSelected(false);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Relabels only the selected chip and picks the string from its tag. The hot label ignores
     * count, while the others insert it; for example, count 8 on the good chip formats the good
     * label with 8. Nothing happens while no chip is selected.
     */
    public void refreshSelectedText(int count) {
        if(selectedView != null && selectedView.getTag() != null){
            ShowCommentSort showCommentSort = (ShowCommentSort) selectedView.getTag();
            if(showCommentSort != null){
                String text = "";
                switch (showCommentSort) {
                    case HOT:
                        text = context.getString(R.string.txt_show_hot_comment);
                        break;
                    case NEW:
                        text = context.getResources().getString(R.string.txt_show_new_try_comment_text,count);
                        break;
                    case GOOD:
                        text = context.getResources().getString(R.string.txt_show_good_comment_text,count);
                        break;
                    case BAD:
                        text = context.getResources().getString(R.string.txt_show_bad_comment_text,count);
                        break;
                }
                ((TextView)selectedView).setText(text);
            }
        }
    }

    public void setOnItemWordClickedListener(OnItemWordClickedListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void bindData(String filter,ShowSortByCountData showSortByCountData){
        // The hot count gates the whole row. With hot at zero the row is hidden even if other
        // categories have comments, and inside this branch the hot check below always passes.
        if(showSortByCountData != null &&  showSortByCountData.hot > 0){
            layout.setVisibility(View.VISIBLE);
            // Old chips are removed before the new set is added, so repeated binds do not
            // duplicate them.
            layout.removeAllViews();

            if(showSortByCountData.hot > 0){
                // Each chip inflates the same item layout. The inner TextView is what gets the
                // tag, the listener and the selection state.
                View view = View.inflate(context,R.layout.ticket_show_comment_filterout_item,null);
                TextView textView = (TextView) view.findViewById(R.id.ticket_show_comment_filterout_text);
                textView.setText(context.getString(R.string.txt_show_hot_comment));
                textView.setTag(ShowCommentSort.HOT);
                layout.addView(view);
                textView.setOnClickListener(this);
                updateSelection(filter,ShowCommentSort.HOT, textView, showSortByCountData.hot);
            }

            if(showSortByCountData.news > 0){
                View view = View.inflate(context,R.layout.ticket_show_comment_filterout_item,null);
                TextView textView = (TextView) view.findViewById(R.id.ticket_show_comment_filterout_text);
                textView.setText(context.getString(R.string.txt_show_new_try_comment_text, showSortByCountData.news));
                textView.setTag(ShowCommentSort.NEW);
                layout.addView(view);
                textView.setOnClickListener(this);
                updateSelection(filter,ShowCommentSort.NEW, textView, showSortByCountData.news);
            }

            if(showSortByCountData.good > 0){
                View view = View.inflate(context,R.layout.ticket_show_comment_filterout_item,null);
                TextView textView = (TextView) view.findViewById(R.id.ticket_show_comment_filterout_text);
                textView.setTag(ShowCommentSort.GOOD);
                textView.setText(context.getString(R.string.txt_show_good_comment_text, showSortByCountData.good));
                layout.addView(view);
                textView.setOnClickListener(this);
                updateSelection(filter,ShowCommentSort.GOOD, textView, showSortByCountData.good);
            }

            if(showSortByCountData.bad > 0){
                View view = View.inflate(context,R.layout.ticket_show_comment_filterout_item,null);
                TextView textView = (TextView) view.findViewById(R.id.ticket_show_comment_filterout_text);
                textView.setTag(ShowCommentSort.BAD);
                textView.setText(context.getString(R.string.txt_show_bad_comment_text, showSortByCountData.bad));
                layout.addView(view);
                textView.setOnClickListener(this);
                updateSelection(filter,ShowCommentSort.BAD, textView, showSortByCountData.bad);
            }

            
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // nothing may be selected yet when the filter matched no item
        if(selectedView != null){
            selectedView.setSelected(false);
        }
        // The tapped chip is selected only when a listener is set. Without one, the old chip is
        // deselected and no chip remains selected.
        if(itemClickListener != null){
            ShowCommentSort showCommentSort = (ShowCommentSort) v.getTag();
            itemClickListener.onItemWordClicked(showCommentSort);
            v.setSelected(true);
            selectedView = v;
        }
    }
}
