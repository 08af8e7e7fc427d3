/*
 * Builds the row of comment filter words for a film: fixed sort words (time, photos, buyers, new
 * users, good, bad) come first, then user tags with at least 10 comments, then a trailing
 * more/fold button. bindWords rebuilds the whole layout on each call and then calls renderTagWords
 * to set the first collapsed or expanded look. After that, the button drives toggleExpanded. Both
 * methods branch on the shared folded flag, which is true after expanding and false after
 * collapsing, and renderTagWords also uses lastTagIndex, which records how far bindWords walked
 * the tag list. Clicks on single words are turned into a CommentSort and passed to the registered
 * listener.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.view.AlignLeftAutoLayout;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.model.CommentSort;

/**
 * 排序筛选标签控制器
 * 
 */
public class FilterWordController implements View.OnClickListener{
    /**
     * The word view whose sort key matched sortBy in the last bind; if several match, the last one
     * wins.
     */
    private View containerView;
    private AlignLeftAutoLayout wordLayout;
    private View placeholderView;
    
    /**
     * True once the words show in full, false while collapsed to the first five. bindWords never
     * resets it, so a rebind keeps the state left by earlier toggles.
     */
    private boolean folded = false;
    private Context context;
    private OnItemWordClickedListener listener;
    /**
     * Number of sort words added before the tags in the current bind, so the tag loop counts only
     * tag views against its cap.
     */
    private int   headerCount;
    /**
     * Index of the last tag bindWords examined, so renderTagWords can continue loading from the
     * next index.
     */
    private int   lastTagIndex;
    /**
     * Number of views added by the current tag loop, compared against the cap that stops that
     * loop.
     */
    private int   visibleCount;
    /**
     * The count value of the selected word, not its position, taken from the matching bindSortWord
     * or bindTagWord call.
     */
    private int selectedIndex;
    public FilterWordController(Context c, AlignLeftAutoLayout wordLayout, View placeholderView) {
        this.context = c;
        this.wordLayout = wordLayout;
        this.placeholderView = placeholderView;
    }
    
    /**
     * Expanding makes every child except the trailing button visible and switches the button to
     * the up arrow and fold text; if there are no tags it returns without flipping the flag.
     * Collapsing hides children from index 5 up to the one before the button. With 14 children, i
     * runs from 13 down to 6 and hides indices 12 to 5, leaving 0 to 4 and the button.
     */
    private void toggleExpanded(final TextView btn, final CommentScore.CommentSortByCount countInfo) {
        if (!isFolded()) {
            if (countInfo == null || countInfo.tag == null) {
                return;
            }
            for (int j = 0; j < wordLayout.getChildCount() - 1; j++) {
            	wordLayout.getChildAt(j).setVisibility(View.VISIBLE);
            	btn.setVisibility(View.VISIBLE);
            }
            
            // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set
            // first or the arrow would not appear.
            Drawable arrow = context.getResources().getDrawable(R.drawable.arrow_up_blue);
	        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
	        btn.setCompoundDrawables(null, null, arrow, null);
            btn.setText(R.string.upfold);
        } else {
        	 Drawable arrow = context.getResources().getDrawable(R.drawable.arrow_down_blue);
 	        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
 	        btn.setCompoundDrawables(null, null, arrow, null);
             btn.setText(R.string.morewords);
            // Starts at the button's index, so i - 1 never touches the button itself.
            for (int i = wordLayout.getChildCount() - 1; i > 5; i--) {
            	wordLayout.getChildAt(i - 1).setVisibility(View.GONE);
            	btn.setVisibility(View.VISIBLE);
            }

        }       
        setFolded(!isFolded());
    }

    /**
     * Tags whose type is "1" get the blue background; any other type, including null, gets red.
     */
    private void applyTagStyle(CommentScore.Tag tag, TextView tagTextView) {
        if (tag.type != null && tag.type.equals("1")) {
            tagTextView.setBackgroundResource(R.drawable.tag_comment_bg_blue);
        } else {
            tagTextView.setBackgroundResource(R.drawable.tag_comment_bg_red);
        }
    }
    
    
    /**
     * Sets the look right after bindWords has built the layout. When not expanded, it collapses to
     * five words plus the button, or hides the button when nothing needs hiding. When already
     * expanded, it appends further tags from lastTagIndex + 1 and keeps the expanded look.
     */
    private void renderTagWords(final String sortBy, final TextView featureBtn, final CommentScore.CommentSortByCount countInfo) {

        if (! isFolded()) {
            // 点击加载更多
            Drawable arrow = context.getResources().getDrawable(R.drawable.arrow_down_blue);
	        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
	        featureBtn.setCompoundDrawables(null, null, arrow, null);
            featureBtn.setText(R.string.morewords);
            
            
            // More than 7 children means at least 7 words plus the button, so indices 5 up to the
            // one before the button are hidden. With 7 or fewer children every word already shows,
            // so the button is hidden.
            if (wordLayout.getChildCount() > 7) {
            	for (int i = wordLayout.getChildCount() - 1; i > 5; i--) {
            		wordLayout.getChildAt(i - 1).setVisibility(View.GONE);
            		wordLayout.getChildAt(wordLayout.getChildCount() - 1).setVisibility(View.VISIBLE);
            	}
            } else {
            	 wordLayout.getChildAt(wordLayout.getChildCount() - 1).setVisibility(View.GONE);
            }

            setFolded(false);
        } else {
            if (countInfo != null && countInfo.tag != null) {
               
                // Views already present, not counting the trailing button, so the cap below counts
                // only what this pass adds.
                int loadedCount = wordLayout.getChildCount() - 1;
                // Tags with fewer than 10 comments are skipped but still walked past. lastTagIndex
                // is not moved here.
                for (int j = this.lastTagIndex + 1; j < countInfo.tag.size(); j++) {
                    CommentScore.Tag tag = countInfo.tag.get(j);
                    //大于10条时展现
                    if (tag.count >= 10) {
                        View view = View.inflate(context, R.layout.comment_item_word_layout, null);
                        TextView item = (TextView) view.findViewById(R.id.comment_item_word);
                        
                        //改变标签颜色
                        applyTagStyle(tag, item);
                        
                        item.setTag(tag);
                        item.setText(tag.name + "(" + tag.count + ")");
                        // Inserting before the last child keeps the more/fold button at the end.
                        wordLayout.addView(view,wordLayout.getChildCount()-1);
                        item.setOnClickListener(this);
                        bindTagWord(sortBy, tag.id + "", item, tag.count);
                    }
                    //除去其它排序及已加载的标签
                    visibleCount = wordLayout.getChildCount() - loadedCount;
                    // visibleCount includes the button, so after k new tags it is k + 1, and the
                    // loop stops once 7 tags have been added.
                    if (visibleCount > 7) {
                        break;
                    }
                }
                
                Drawable arrow = context.getResources().getDrawable(R.drawable.arrow_up_blue);
    	        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
    	        featureBtn.setCompoundDrawables(null, null, arrow, null);
                featureBtn.setText(R.string.upfold);
            	setFolded(true);
            }

        }
    }

    
    /**
     * Compares currentSortBy with the enum's string form. A match marks the view selected, records
     * it as the container view and stores its count; any other view is explicitly deselected.
     */
    private void bindSortWord(String currentSortBy, CommentSort commentSortType,
    		TextView textView, int count) {
        if (currentSortBy.equals(commentSortType.toString())) {
            textView.setSelected(true);
            setContainerView(textView);
            selectedIndex = count;
        } else {
            textView.setSelected(false);
        }
    }
    /**
     * Works like bindSortWord, but compares currentSortBy with the tag id as a string, so a sortBy
     * holding a tag id selects that tag.
     */
    private void bindTagWord(String currentSortBy, String tagId, TextView textView, int count) {
        if (currentSortBy.equals(tagId)) {
            textView.setSelected(true);
            setContainerView(textView);
            selectedIndex = count;
        } else {
            textView.setSelected(false);
        }
    }
    public View getContainerView() {
        return containerView;
    }

	public void setContainerView(View containerView) {
		this.containerView = containerView;
	}

    /**
     * 数据绑定
     * 
     * @param film
     * @param sortBy
     * @param commentscoreFilterWordInfo
     */
    public void bindWords(Film film, String sortBy, final CommentScore.CommentSortByCount commentscoreFilterWordInfo) {
        

        // Nothing is shown unless the info exists and has a positive time count. As a result, the
        // time word is always the first child.
        if (commentscoreFilterWordInfo != null && commentscoreFilterWordInfo.time > 0) {
            wordLayout.setVisibility(View.VISIBLE);
            // The layout is rebuilt from scratch on each bind, so every view below is newly
            // inflated.
            wordLayout.removeAllViews();

            headerCount = 0;
            visibleCount = 0;
            
            
            if (commentscoreFilterWordInfo.time > 0) {
                // 时间
                View view = View.inflate(context, R.layout.comment_item_word_layout, null);
                TextView sortWord  = (TextView) view.findViewById(R.id.comment_item_word);
                sortWord.setBackgroundResource(R.drawable.tag_comment_bg_blue);
                sortWord.setText(context.getString(R.string.time_order));
                sortWord.setTag(CommentSort.TIME);
                wordLayout.addView(view);
                sortWord.setOnClickListener(this);
                bindSortWord(sortBy, CommentSort.TIME, sortWord, commentscoreFilterWordInfo.time);
            }

            if (commentscoreFilterWordInfo.point > 0) {
                // 有图有真相
                View view = View.inflate(context, R.layout.comment_item_word_layout, null);
                TextView sortWord  = (TextView) view.findViewById(R.id.comment_item_word);
                sortWord.setBackgroundResource(R.drawable.tag_comment_bg_blue);
                sortWord.setText(context.getString(R.string.has_photos, commentscoreFilterWordInfo.point));
                sortWord.setTag(CommentSort.POINT);
                wordLayout.addView(view);
                sortWord.setOnClickListener(this);
                bindSortWord(sortBy, CommentSort.POINT, sortWord, commentscoreFilterWordInfo.point);
            }

            // The buyers word is left out for films with will_flag 1, the same flag that later
            // swaps the words for the placeholder.
            if (commentscoreFilterWordInfo.buy > 0 && film.will_flag != 1 ) {
                // 已购票用户
                View view = View.inflate(context, R.layout.comment_item_word_layout, null);
                TextView sortWord  = (TextView) view.findViewById(R.id.comment_item_word);
                sortWord.setBackgroundResource(R.drawable.tag_comment_bg_blue);
                sortWord.setTag(CommentSort.BUY);
                sortWord.setText(context.getString(R.string.preferential_user, commentscoreFilterWordInfo.buy));
                wordLayout.addView(view);
                sortWord.setOnClickListener(this);
                bindSortWord(sortBy, CommentSort.BUY, sortWord, commentscoreFilterWordInfo.buy);
            }

            if (commentscoreFilterWordInfo.TAG_NEW > 0) {
                // 新用户
                View view = View.inflate(context, R.layout.comment_item_word_layout, null);
                TextView sortWord  = (TextView) view.findViewById(R.id.comment_item_word);
                sortWord.setBackgroundResource(R.drawable.tag_comment_bg_blue);
                sortWord.setText(context.getString(R.string.new_user, commentscoreFilterWordInfo.TAG_NEW));
                sortWord.setTag(CommentSort.NEW);
                wordLayout.addView(view);
                sortWord.setOnClickListener(this);
                bindSortWord(sortBy, CommentSort.NEW, sortWord, commentscoreFilterWordInfo.TAG_NEW);
            }

            if (commentscoreFilterWordInfo.good > 0) {
                // 好评
                View view = View.inflate(context, R.layout.comment_item_word_layout, null);
                TextView sortWord  = (TextView) view.findViewById(R.id.comment_item_word);
                sortWord.setBackgroundResource(R.drawable.tag_comment_bg_blue);
                sortWord.setTag(CommentSort.GOOD);
                sortWord.setText(context.getString(R.string.good_reputation, commentscoreFilterWordInfo.good));
                wordLayout.addView(view);
                sortWord.setOnClickListener(this);
                bindSortWord(sortBy, CommentSort.GOOD, sortWord, commentscoreFilterWordInfo.good);
            }

            if (commentscoreFilterWordInfo.bad > 0) {
                // 差评
                View view = View.inflate(context, R.layout.comment_item_word_layout, null);
                TextView sortWord  = (TextView) view.findViewById(R.id.comment_item_word);
                sortWord.setBackgroundResource(R.drawable.tag_comment_bg_red);
                sortWord.setTag(CommentSort.BAD);
                sortWord.setText(context.getString(R.string.bad_reputation, commentscoreFilterWordInfo.bad));
                wordLayout.addView(view);
                sortWord.setOnClickListener(this);
                bindSortWord(sortBy, CommentSort.BAD,sortWord, commentscoreFilterWordInfo.bad);
            }

            // 标签(补充信息)
            headerCount = wordLayout.getChildCount();
            // headerCount now holds the number of sort words. Tags are added only with at least 10
            // comments, and the loop stops once 7 tags are in; with 6 sort words, the layout holds
            // at most 13 words before the button.
            if (commentscoreFilterWordInfo.tag != null && commentscoreFilterWordInfo.tag.size() > 0) {
                for (int i = 0; i < commentscoreFilterWordInfo.tag.size(); i++) {
                    // Recorded before the count check, so it marks the last tag examined even when
                    // that tag was skipped or ended the loop.
                    lastTagIndex = i;
                    CommentScore.Tag tag = commentscoreFilterWordInfo.tag.get(i);
                  //大于10条时展现
                    if (tag.count >= 10) {
                    	
                        View view = View.inflate(context, R.layout.comment_item_word_layout, null);
                        TextView item = (TextView) view.findViewById(R.id.comment_item_word);
                      //改变标签颜色
                        applyTagStyle(tag, item);
                        
                        item.setTag(tag);
                        item.setText(tag.name + "(" + tag.count + ")");
                        wordLayout.addView(view);
                        item.setOnClickListener(this);
                        bindTagWord(sortBy, tag.id + "", item, tag.count);
                    }
                    //除去其它排序按钮
                    visibleCount = wordLayout.getChildCount() - headerCount;

                    if (visibleCount >= 7) {
                        break;
                    }
                }
            }

            // The more/fold button is always added last; the collapse and expand loops rely on it
            // being the final child.
            View view = View.inflate(context, R.layout.comment_item_filter_more_words, null);
            final TextView featureBtn = (TextView) view.findViewById(R.id.tv_more_words);
            wordLayout.addView(view);
            // The button has its own listener, so it never reaches this class's onClick, which
            // reads a CommentSort or Tag from the view's tag.
            featureBtn.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    toggleExpanded((TextView)v, commentscoreFilterWordInfo);
                }
                
            });

            // 点击加载更多
            renderTagWords(sortBy, featureBtn, commentscoreFilterWordInfo);

            // 根据will_flag切换wordLayout与placeholderView
            if (placeholderView != null) {
                if (film.will_flag == 1) {
                    wordLayout.setVisibility(View.GONE);
                    placeholderView.setVisibility(View.VISIBLE);
                } else {
                    wordLayout.setVisibility(View.VISIBLE);
                    placeholderView.setVisibility(View.GONE);
                }
            }

            if (wordLayout.getChildCount() <= 0) {
                wordLayout.setVisibility(View.GONE);
                wordLayout.removeAllViews();
            }
        } else {
            wordLayout.setVisibility(View.GONE);
        }

    }

    public void setOnItemWordClickedListener(OnItemWordClickedListener listener) {
        this.listener = listener;
    }

    public interface OnItemWordClickedListener {
        void onItemWordClicked(View view, CommentSort sortBy);
    }

    /**
     * Also set internally by the toggle and render methods; changing it from outside changes which
     * branch the next call takes.
     */
    public void setFolded(boolean fold) {
        this.folded = fold;
    }

    public boolean isFolded() {
        return folded;
    }

	public int getSelectedIndex() {
		return selectedIndex;
	}


	@Override
	public void onClick(View v) {
	    NBSEventTrace.onClickEvent(v);
	    // Nothing happens without a listener. A CommentSort tag is passed on as is; otherwise the
	    // view carries a CommentScore.Tag, whose id is stored through CommentSort.setSortBy and
	    // reported as TAG.
	    if (listener != null) {
            CommentSort sortBy = CommentSort.FAVOR;
            if (v.getTag() instanceof CommentSort) {
                sortBy = (CommentSort) v.getTag();
            } else {
                CommentScore.Tag tag = (CommentScore.Tag) v.getTag();
                CommentSort.setSortBy(tag.id + "");
                sortBy = CommentSort.TAG;
            }
            listener.onItemWordClicked(v, sortBy);
        }
		
	}


	
}
