/*
 * Lets the user pick a rating from six emoji buttons that stand for 100, 80, 60, 40, 20 and 0
 * points. The chosen face is animated, its label highlighted and the score flashed above it.
 * initView inflates the layout into this view and builds parallel emoji and label arrays, indexed
 * 0 to 5 from highest to lowest score; setupListeners then stores each score as its button's tag.
 * A score set from code through setSelectedScore and a tap on a new face both go through
 * showScoreToast, which reports the score to the registered listener. selectedEmoji tracks the
 * current face, and firstTime, cleared when the first entry animation ends, decides whether the
 * previous face plays its exit animation.
 */
package com.tencent.movieticket.business.filmdetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.myEmjoiView.MyBaseEmjoi;

/**
 * 线上影评的评分组件
 */
public class CommentScoreView extends LinearLayout implements View.OnClickListener {

    public enum Where {
        WHERE_FILM_DETAIL_ACTIVITY,
        WHERE_PUBLISH_COMMENT_ACTIVITY
    }

    private Where where;


    private View headerView;

    //表情区和各表情玩区域
    private View rootView;
    private LinearLayout emojiLayout60;
    private LinearLayout emojiLayout40;
    private LinearLayout emojiLayout80;
    private LinearLayout emojiLayout100;
    private LinearLayout emojiLayout0;
    private LinearLayout emojiLayout20;

    //表情下面对应的文字
    private TextView labelView100;
    private TextView labelView80;
    private TextView labelView60;
    private TextView labelView40;
    private TextView labelView20;
    private TextView labelView0;

    private View spacerView;
    private TextView scoreToast;

    //表情数组
    private CommentEmoj[] emojis = new CommentEmoj[6];

    /**
     * Uses the same descending order as emojis, so index 0 is the 100 label and index 5 the 0
     * label, and one index addresses both arrays.
     */
    private TextView[] labels = new TextView[6];

    /**
     * The emoji layout currently chosen; it is null until setSelectedScore or the first tap sets
     * it.
     */
    private LinearLayout selectedEmoji;
    private int selectedIndex;

    private OnFaceSelectChangeListener faceSelectListener;


    /**
     * 第一次标识, 因为第一次进来需要在当前表情上播放一次入动画,仅在第一次进来
     */
    private boolean firstTime = true;


    /**
     *初始化组件
     */
    public CommentScoreView(Context context) {
        super(context);

        initView();
    }

    public CommentScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentScoreView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);

        // Inflating with attachToRoot true adds the layout's views under this LinearLayout and
        // returns this view itself, so rootView lookups search this view's own children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_score, this, true);

        headerView = rootView.findViewById(R.id.layout_emoji_header);
        emojiLayout100 = (LinearLayout) rootView.findViewById(R.id.layout_emoji_100);
        emojiLayout80 = (LinearLayout) rootView.findViewById(R.id.layout_emoji_80);
        emojiLayout60 = (LinearLayout) rootView.findViewById(R.id.layout_emoji_60);
        emojiLayout40 = (LinearLayout) rootView.findViewById(R.id.layout_emoji_40);
        emojiLayout20 = (LinearLayout) rootView.findViewById(R.id.layout_emoji_20);
        emojiLayout0 = (LinearLayout) rootView.findViewById(R.id.layout_emoji_0);

        labelView100 = (TextView) rootView.findViewById(R.id.txtv_emoji_100_label);
        labelView80 = (TextView) rootView.findViewById(R.id.txtv_emoji_80_label);
        labelView60 = (TextView) rootView.findViewById(R.id.txtv_emoji_60_label);
        labelView40 = (TextView) rootView.findViewById(R.id.txtv_emoji_40_label);
        labelView20 = (TextView) rootView.findViewById(R.id.txtv_emoji_20_label);
        labelView0 = (TextView) rootView.findViewById(R.id.txtv_emoji_0_label);

        spacerView = rootView.findViewById(R.id.layout_emoji_spacer);
        scoreToast = (TextView) rootView.findViewById(R.id.txtv_score_toast);

        // Each entry's position argument equals its array index, which setSelectedScore reads back
        // through emojis[index].position.
        emojis[0] = new CommentEmoj(emojiLayout100, labelView100, false,0,
                R.drawable.offline_comment_circle_emot_select100,R.drawable.offline_comment_circle_emot_unselect100);
        emojis[1] = new CommentEmoj(emojiLayout80, labelView80, false,1,
                R.drawable.offline_comment_circle_emot_select80,R.drawable.offline_comment_circle_emot_unselect80);
        emojis[2] = new CommentEmoj(emojiLayout60, labelView60, false,2,
                R.drawable.offline_comment_circle_emot_select60,R.drawable.offline_comment_circle_emot_unselect60);
        emojis[3] = new CommentEmoj(emojiLayout40, labelView40, false,3,
                R.drawable.offline_comment_circle_emot_select40,R.drawable.offline_comment_circle_emot_unselect40);
        emojis[4] = new CommentEmoj(emojiLayout20, labelView20, false,4,
                R.drawable.offline_comment_circle_emot_select40,R.drawable.offline_comment_circle_emot_unselect40);
        emojis[5] = new CommentEmoj(emojiLayout0, labelView0, false,5,
                R.drawable.offline_comment_circle_emot_select20,R.drawable.offline_comment_circle_emot_unselect20);

        labels[0] = labelView100;
        labels[1] = labelView80;
        labels[2] = labelView60;
        labels[3] = labelView40;
        labels[4] = labelView20;
        labels[5] = labelView0;

        // Listeners are set last because setupListeners uses the layout fields assigned above.
        setupListeners();


    }


    /**
     * 选中评分,显示toast动画
     *
     *
     */
    private void showScoreToast(View anchor, int score) {
        // The listener hears the score before the toast is drawn, so both setSelectedScore and a
        // tap on a new face report it from here.
        if(faceSelectListener != null) {
            faceSelectListener.onScoreSelected(score);
        }

        // Integer division gives a ten-point scale: 80 shows "8 分" and 0 shows "0 分".
        int integerScore = score / 10;
        String scoreString = integerScore + " 分";
        scoreToast.setText(scoreString);

        int[] topDestScreen = new int[2];
        anchor.getLocationInWindow(topDestScreen);

        // The horizontal position comes from the anchor's window coordinates, while the vertical
        // position comes from its top within its parent.
        int left = topDestScreen[0];
        int top = anchor.getTop();
        MarginLayoutParams params = (MarginLayoutParams) scoreToast.getLayoutParams();
        // Centers the toast over the anchor with a fixed 15 px shift left: an anchor at x 200 and
        // 60 px wide gives a left margin of 200 + 30 - 15 = 215, and an anchor top of 40 gives a
        // top margin of 60.
        params.leftMargin =  left+ anchor.getWidth()/2 -15;
        params.topMargin = top+20 ;

        scoreToast.setVisibility(VISIBLE);
        // requestLayout makes the changed margins take effect before the animation starts.
        scoreToast.requestLayout();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_comment_score_toast);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the toast's layout space, so hiding it doesn't
                // shift the emoji row.
                scoreToast.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scoreToast.startAnimation(animation);

    }



    //表情的监听事件,把动画的监听事件设置一下
    private void setupListeners() {
        // Tags hold the score each face stands for; onClick reads them back as Integer.
        emojiLayout100.setTag(100);
        emojiLayout80.setTag(80);
        emojiLayout60.setTag(60);
        emojiLayout40.setTag(40);
        emojiLayout20.setTag(20);
        emojiLayout0.setTag(0);

        // All six taps route to onClick. The inflated layouts must be MyBaseEmjoi views, because
        // the casts below and in onClick rely on it.
        emojiLayout100.setOnClickListener(this);
        emojiLayout0.setOnClickListener(this);
        emojiLayout80.setOnClickListener(this);
        emojiLayout60.setOnClickListener(this);
        emojiLayout40.setOnClickListener(this);
        emojiLayout20.setOnClickListener(this);

        ((MyBaseEmjoi)emojiLayout100).setAnimEndListener(animEndListener);
        ((MyBaseEmjoi)emojiLayout0).setAnimEndListener(animEndListener);
        ((MyBaseEmjoi)emojiLayout80).setAnimEndListener(animEndListener);
        ((MyBaseEmjoi)emojiLayout60).setAnimEndListener(animEndListener);
        ((MyBaseEmjoi)emojiLayout40).setAnimEndListener(animEndListener);
        ((MyBaseEmjoi)emojiLayout20).setAnimEndListener(animEndListener);
    }


    /**
     * 表情播放完动画后播放的回调,在表情出现的时候播放的动画
     */
    MyBaseEmjoi.AnimEndListener animEndListener = new MyBaseEmjoi.AnimEndListener() {
        @Override
        public void onAnimEnd() {
            // The first finished animation of any face ends the first-time state; after that, taps
            // also play the outgoing face's exit animation.
            if (firstTime) {
                firstTime = false;
            }
        }
    };


    /**根据index更新对应的label*/
    private void updateLabelSelection(int index) {
        // Exactly one label ends up selected when index is 0 to 5; any other index clears all six.
        for (int i = 0; i < labels.length; i++) {
            if(i == index) {
                labels[i].setSelected(true);
            }else {
                labels[i].setSelected(false);
            }
        }
    }

    /**
     * 根据分数获得选中的表情label
     *
     */
    private void setcheckCommentEmjoText(int score) {
        // Maps a score to its label index in descending order, for example 60 to 2. Only the six
        // exact scores match, so a score such as 70 leaves the labels as they were.
        switch (score) {
            case 0:
                updateLabelSelection(5);
                break;
            case 20:
                updateLabelSelection(4);
                break;
            case 40:
                updateLabelSelection(3);
                break;
            case 60:
                updateLabelSelection(2);
                break;
            case 80:
                updateLabelSelection(1);
                break;
            case 100:
                updateLabelSelection(0);
                break;
            default:
                break;
        }
    }



    /**
     * 设置当前选择的评分
     *
     */
    public void setSelectedScore(int score) {
        // FilmDetailHelper picks the array index for the score; emojis and labels share that
        // index.
        int index = FilmDetailHelper.indexOfThreshold(score);
        emojis[index].selected = true;
        int select = emojis[index].position;
        selectedEmoji = emojis[index].layout;
        selectedIndex = index;
        ((MyBaseEmjoi)selectedEmoji).playIn();
        // The toast and listener receive the raw score, while the labels change only if it is one
        // of the six exact values.
        showScoreToast(selectedEmoji, score);
        setcheckCommentEmjoText(score);
    }

    public TextView getScoreView() {
        return scoreToast;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Tapping the face already chosen skips the animations and toast and only reports its
        // score again.
        if (v == selectedEmoji) {
            if (faceSelectListener != null ) {
                faceSelectListener.onScoreSelected((Integer)v.getTag());
            }
        }
        else {
            ((MyBaseEmjoi)v).playIn();
            showScoreToast(v, (Integer)v.getTag());
            // Until the first entry animation has ended, the previous face is not played out.
            if (!firstTime) {
                ((MyBaseEmjoi)selectedEmoji).playOut();

            }

            // The new face becomes the reference for the next tap's same-face check and exit
            // animation.
            selectedEmoji = (LinearLayout) v;
            setcheckCommentEmjoText((Integer)v.getTag());
        }

    }

    /**
     * Receives the tag score of a tapped face, or the value passed to setSelectedScore.
     */
    public interface OnFaceSelectChangeListener {
        void onScoreSelected(int score);
    }

    public void setOnFaceSelectChangeListener(OnFaceSelectChangeListener l){
        this.faceSelectListener = l;
    }


    public void setWhere(Where w){
        this.where = w;
    }

}
