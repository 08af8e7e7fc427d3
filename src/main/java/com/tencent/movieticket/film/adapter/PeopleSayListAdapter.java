/*
 * Fills a list of people-say rows from PeopleSayBean items with avatar, nickname, tags, an
 * optional voice clip with its play count, tips, reply count and a favor toggle. getView reuses
 * rows through ViewHolder and calls bindView, which stores the bean on the holder so that later
 * download and click-count callbacks can check the row still shows that bean. Playback marks are
 * shared by all rows through currentVoiceUrl and currentAnimation, and stopPlaying resets them. On
 * WiFi the clip is downloaded while binding and the button is armed afterwards; otherwise the
 * download starts on a tap. Favor and play-count changes are made on the bean and reported through
 * onItemUpdated.
 */
package com.tencent.movieticket.film.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.film.extend.MediaManager;
import com.tencent.movieticket.film.model.PeopleSayBean;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.network.comment.PeopleSayClickParam;
import com.tencent.movieticket.film.network.comment.PeopleSayClickRequest;
import com.tencent.movieticket.film.network.comment.PeopleSayClickResponse;
import com.pribero.sdk.cache.WYFileDownloader;
import com.pribero.sdk.transport.BaseResponse;

import java.io.IOException;
import java.util.List;

/**
 * 本类描述： 有人说列表适配器
 */
public class PeopleSayListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows shown, read by position in getView; setData replaces it without refreshing the list
     * view.
     */
    private List<PeopleSayBean> sayList;
    /**
     * Receives row taps and each local change to a bean's favor or click count.
     */
    private OnItemClickListener itemClickListener;

    /**
     * URL of the clip being played or fetched for playback, empty when none; bindView compares it
     * so that a recycled row showing the same clip keeps its animation running.
     */
    private String currentVoiceUrl = "";
    /**
     * Animation of the row tracked as playing; stopPlaying resets it to frame 0 and clears it
     * together with currentVoiceUrl.
     */
    private AnimationDrawable currentAnimation;

    /**
     * Passed to MediaManager.play so that the end of a clip clears the shared playing marks.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopPlaying();
        }
    };


    public PeopleSayListAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * A favor of 1 selects the favored badge; any other value, 0 included, gets the other
     * background.
     */
    private void setBadgeBackground(ImageView view, int favor) {
        if (favor == 1) {
            view.setBackgroundResource(R.drawable.set_badge_background);
        } else {
            view.setBackgroundResource(R.drawable.people_say_list_adapter_set_badge_background);
        }
    }

    /**
     * The view is inflated with no parent, and the centered LinearLayout params with a right
     * margin are set on the inner TextView rather than on the inflated root; the tag is added only
     * when a container exists.
     */
    private void addTagView(LinearLayout container, String tagName) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_people_say_list_add_tag_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_people_say_tag_text);
        textView.setText(tagName);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.people_say_list_adapter_right_margin);
        textView.setLayoutParams(layoutParams);
        if (container != null) {
            container.addView(view);
        }
    }


    /**
     * Formats the count into the resource string; setTextOrHide then hides the view only if the
     * result is empty or "null".
     */
    private void setClickCountText(TextView textView, int clicks) {
        String str = context.getResources().getString(R.string.set_click_count_text, clicks);
        setTextOrHide(str, textView);
    }


    /**
     * Sends the bean's current favor value, so it has to be called after the click handler has
     * toggled it.
     */
    private void sendFavor(PeopleSayBean bean) {
        CommentFavorParam param = new CommentFavorParam();
        param.commentId(bean.getId());
        param.favor(bean.getFavor());

        CommentFavorRequest request = new CommentFavorRequest(param, new IRequestListener<BaseResponse>() {

            @Override
            public void onResult(BaseResponse result) {
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }


    /**
     * Reports one play to the server; a bean without an id sends nothing, and the local count
     * rises only after a successful response.
     */
    private void sendClick(final PeopleSayBean bean, final ViewHolder holder) {
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            PeopleSayClickParam param = PeopleSayClickParam.create(bean.getId());
            PeopleSayClickRequest request = new PeopleSayClickRequest(param, new IRequestListener<PeopleSayClickResponse>() {
                @Override
                public void onResult(PeopleSayClickResponse result) {
                    if (result != null && result.isSuccess()) {
                        // 本地点击数先 +1
                        int newClicks = bean.getClicks() + 1;
                        // The holder may have been rebound to another bean while the request was
                        // pending, so the text changes only if it still shows this bean; the
                        // bean's own count rises either way.
                        if (holder.bean == bean) {
                            setClickCountText(holder.clickCountText, newClicks);
                        }

                        bean.setClicks(newClicks);
                        itemClickListener.onItemUpdated(bean);
                    }
                }
            });
            RequestManager.getInstance().submitRequest(request);
        }
    }

    /**
     * Downloads the voice first. With useAutoPlay true, the button is only armed and playback
     * waits for a tap. With false, the tap that started the download is applied at once. A failed
     * download started by a tap clears the playing marks; otherwise it changes nothing.
     */
    private void playVoice(final PeopleSayBean bean, final ViewHolder holder, final String url, final boolean useAutoPlay) {
        // Both modes share this callback; path is the downloaded local file that is handed to
        // MediaManager.play.
        WYFileDownloader.getInstance().download(url, new WYFileDownloader.FileLoadingListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onSuccess(final String path) {
                if (useAutoPlay) {
                    // In auto mode a recycled row must not be armed with the clip of a bean it no
                    // longer shows.
                    if (holder.bean != bean) {
                        return;
                    }
                    // A tap while this row animates stops it; otherwise the previous clip is
                    // stopped, this row becomes the shared current one, and playback starts.
                    holder.voiceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            if (holder.voiceAnimation.isRunning()) {
                                stopRowPlaying(holder);
                            } else {
                                // 清除上一条播放
                                stopPlaying();

                                currentAnimation = holder.voiceAnimation;
                                currentVoiceUrl = url;

                                holder.voiceAnimation.start();
                                // sendClick runs only when play throws no IOException, so a failed
                                // play is not counted and its marks are cleared.
                                try {
                                    MediaManager.play(path, completionListener);
                                    sendClick(bean, holder);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    stopPlaying();
                                }
                            }
                        }
                    });
                } else {
                    // In tap mode the tap handler has already set the marks without starting the
                    // animation, so stopPlaying below does nothing and the marks survive until the
                    // animation starts here.
                    if (holder.voiceAnimation.isRunning()) {
                        stopRowPlaying(holder);
                    } else {
                        // 清除上一条播放
                        stopPlaying();

                        currentAnimation = holder.voiceAnimation;
                        currentVoiceUrl = url;

                        holder.voiceAnimation.start();
                        try {
                            MediaManager.play(path, completionListener);
                            sendClick(bean, holder);
                        } catch (IOException e) {
                            e.printStackTrace();
                            stopPlaying();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String error) {
                // Marks are cleared only if this clip is still the current one, so a later tap on
                // another row is left alone; they are reset by hand because stopPlaying does
                // nothing while the animation has not yet started.
                if (!useAutoPlay && url.equals(currentVoiceUrl)) {
                    stopPlaying();
                    currentAnimation = null;
                    currentVoiceUrl = "";
                }
            }
        });
    }

    /**
     * Empty text or the literal "null" in any case blanks the view and makes it INVISIBLE, so it
     * keeps its space in the layout.
     */
    private void setTextOrHide(String text, TextView textView) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isWifi() {
        return NetHelper.isWifiConnected(context);
    }

    /**
     * Does nothing unless the tracked animation is running; then it returns to frame 0, stops, and
     * both marks are cleared. The player itself is not touched.
     */
    private void stopPlaying() {
        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.selectDrawable(0);
            currentAnimation.stop();
            currentAnimation = null;
            currentVoiceUrl = "";
        }
    }

    /**
     * Stops a playing row: its animation goes back to the first frame and the player is paused.
     */
    private void stopRowPlaying(ViewHolder holder) {
        // stopPlaying clears the shared marks, and the row's own animation is then stopped as well
        // in case it is not the tracked one.
        stopPlaying();
        holder.voiceAnimation.selectDrawable(0);
        holder.voiceAnimation.stop();
        MediaManager.pause();
    }

    /**
     * Stops the animation and pauses the player without stopping or releasing it, unlike destroy.
     */
    public void release() {
        stopPlaying();
        MediaManager.pause();
    }

    /**
     * The holder may be recycled, so every widget is overwritten and each branch resets what a
     * previous bean may have changed.
     */
    public void bindView(final ViewHolder holder, final PeopleSayBean bean) {
        if (bean != null) {
            // Stored first so that callbacks from earlier binds can tell the row has been reused.
            holder.bean = bean;
            PeopleSayBean.UserBean userBean = bean.getUser();
            String photoUrl = userBean.getPhoto();
            String nickName = userBean.getNick_name();
            List<String> tags = userBean.getTag();

            final String voiceUrl = bean.getVoice_url();
            int clicks = bean.getClicks();
            String tips = bean.getTips();
            int replyCount = bean.getReplyCount();
            int favorCount = bean.getFavorCount();
            int favor = bean.getFavor();

            ImageLoader.getInstance().displayImage(photoUrl, holder.avatar);

            //set Nick Name
            setTextOrHide(nickName, holder.nickName);

            //add tags
            if (holder.tagContainer != null) {
                // A recycled row still holds the previous bean's tags.
                holder.tagContainer.removeAllViews();
            }

            if (tags != null) {
                for (String tag : tags) {
                    addTagView(holder.tagContainer, tag);
                }
            }


            if (!TextUtils.isEmpty(voiceUrl)) {
                holder.voiceButton.setVisibility(View.VISIBLE);
                holder.voiceButton.setImageResource(R.drawable.voice_button);
                // The animation is read back from the button after setting the resource, so
                // holder.voiceAnimation matches the drawable shown.
                holder.voiceAnimation = (AnimationDrawable) holder.voiceButton.getDrawable();
                // A row brought back for the clip still playing becomes the tracked animation
                // again and restarts; any other row is stopped in case the recycled view was
                // animating.
                if (voiceUrl.equals(currentVoiceUrl)) {
                    // 保证当前播放动画正确显示
                    currentAnimation = holder.voiceAnimation;
                    currentAnimation.start();
                } else {
                    holder.voiceAnimation.stop();
                }

                if (isWifi()) {
                    // WiFi 下预先下载语音，点击时播放
                    holder.voiceButton.setOnClickListener(null);
                    playVoice(bean, holder, voiceUrl, true);
                } else {
                    // Without WiFi nothing downloads until a tap; the marks are set before the
                    // download so that a failure can be matched to this clip.
                    holder.voiceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            if (holder.voiceAnimation.isRunning()) {
                                stopRowPlaying(holder);
                                return;
                            }
                            stopPlaying();
                            currentAnimation = holder.voiceAnimation;
                            currentVoiceUrl = voiceUrl;

                            playVoice(bean, holder, voiceUrl, false);
                        }
                    });
                }


                // Formatted the same way as setClickCountText, e.g. clicks 12 goes into the count
                // string.
                holder.clickCountText.setVisibility(View.VISIBLE);
                String playCountStr = context.getResources().getString(R.string.set_click_count_text, clicks);
                setTextOrHide(playCountStr, holder.clickCountText);


            } else {
                // GONE frees the space in rows without a voice clip.
                holder.voiceButton.setVisibility(View.GONE);
                holder.clickCountText.setVisibility(View.GONE);
            }

            //set tips
            setTextOrHide(tips, holder.tipsText);
            //set replyCount
            setTextOrHide(replyCount + "", holder.replyCountText);
            //set favorCount
            setTextOrHide(favorCount + "", holder.favorCountText);
            //set favorButton background
            setBadgeBackground(holder.favorButton, favor);

            // Toggles favor on the bean: 1 becomes 0 and the count drops by one, 0 becomes 1 and
            // it rises, e.g. count 5 with favor 0 becomes 6; any other favor value leaves both
            // unchanged but still sends the request.
            holder.favorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    int favorCount = bean.getFavorCount();
                    if (bean.getFavor() == 1) {
                        bean.setFavor(0);
                        --favorCount;
                    } else if (bean.getFavor() == 0) {
                        bean.setFavor(1);
                        ++favorCount;
                    }

                    bean.setFavorCount(favorCount);

                    sendFavor(bean);
                    setBadgeBackground(holder.favorButton, bean.getFavor());
                    setTextOrHide(bean.getFavorCount() + "", holder.favorCountText);
                    itemClickListener.onItemUpdated(bean);
                }
            });
        }
    }

    /**
     * Does not call notifyDataSetChanged; the caller has to refresh the list.
     */
    public void setData(List<PeopleSayBean> dataList) {
        sayList = dataList;
    }

    /**
     * Unlike release, this stops and releases the shared player after clearing the marks.
     */
    public void destroy() {
        stopPlaying();

        // 彻底停止并释放播放器
        MediaManager.stop();
        MediaManager.release();
    }

    @Override
    public int getCount() {
        return sayList != null ? sayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null; otherwise position has to be in range.
        return sayList != null && sayList.size() > 0 ? sayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Row views are looked up once per new row and cached in the holder via the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_people_say_list, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_people_say_header);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_people_say_user_nickname);
            holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.ll_people_say_tag_container);
            holder.voiceButton = (ImageButton) convertView.findViewById(R.id.btn_people_say_voice);
            holder.clickCountText = (TextView) convertView.findViewById(R.id.tv_people_say_clicks);
            holder.tipsText = (TextView) convertView.findViewById(R.id.tv_people_say_tips);
            holder.unusedContainer = (LinearLayout) convertView.findViewById(R.id.ll_people_say_badge_container);
            holder.favorCountText = (TextView) convertView.findViewById(R.id.tv_people_say_favor_count);
            holder.favorButton = (ImageView) convertView.findViewById(R.id.iv_people_say_badge);
            holder.replyCountText = (TextView) convertView.findViewById(R.id.tv_people_say_reply_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is set on every bind so that it captures the current bean; taps are
        // forwarded only when the context is an Activity.
        if (sayList != null && sayList.size() > 0) {
            final PeopleSayBean bean = sayList.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    if (context != null && context instanceof Activity) {
                        itemClickListener.onItemClick(bean);
                    }
                }
            });
            bindView(holder, bean);
        }
        return convertView;
    }


    /**
     * Cached row views; bean is the item last bound, which the asynchronous callbacks compare
     * against.
     */
    class ViewHolder {
        PeopleSayBean bean;
        CircleImageView avatar;
        TextView nickName;
        LinearLayout tagContainer;
        ImageButton voiceButton;
        AnimationDrawable voiceAnimation;
        TextView clickCountText;
        TextView tipsText;
        LinearLayout unusedContainer;
        TextView favorCountText;
        ImageView favorButton;
        TextView replyCountText;
    }

    /**
     * onItemUpdated follows each local change to a bean's favor or click count, so the owner can
     * keep its copy in step.
     */
    public interface OnItemClickListener {
        void onItemClick(PeopleSayBean bean);

        void onItemUpdated(PeopleSayBean bean);
    }
}
