/*
 * Shows one review item in either a compact or a detailed layout and wires up its voice clip, its
 * favor toggle and its whole-item click. bind fills the views from a PeopleSayBean. On wifi it
 * downloads the voice file right away and installs a play/pause handler; otherwise a tap starts
 * the download and the clip plays when it finishes. The static playingItem is shared by all
 * instances, so starting playback in one item stops the animation in the previous one, and
 * MediaManager is called statically as one shared player. Play, favor and reply count changes go
 * back through OnPeopleSayClickListener.onCountsChanged, so the listener must be set before any
 * click, since the handlers call it without a null check.
 */
package com.tencent.movieticket.film.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.film.extend.MediaManager;
import com.tencent.movieticket.film.model.PeopleSayBean;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.network.comment.PeopleSayClickParam;
import com.tencent.movieticket.film.network.comment.PeopleSayClickRequest;
import com.tencent.movieticket.film.network.comment.PeopleSayClickResponse;
import com.pribero.sdk.cache.WYFileDownloader;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.transport.BaseResponse;

import java.io.IOException;
import java.util.List;

/**
 * 影评item界面.
 */
public class PeopleSayItemView extends LinearLayout {
	private Context context;

	private PeopleSayBean peopleSayBean;

	private View rootView;

	private OnPeopleSayClickListener clickListener;

	private CircleImageView avatarView;
	private TextView nickNameView;
	private LinearLayout tagsContainer;
	private ImageButton voiceButton;
	private TextView voiceCountView;
	private TextView tipsView;
	private TextView replyCountView;
	private LinearLayout favorLayout;
	private TextView favorCountView;
	private ImageView favorIcon;

	private int replyCount;
	private int favorCount;
	private int clickCount;

	private String movieId;
	private String cityId;
	private String channelId;

	private AnimationDrawable voiceAnimation;

	/**
	 * Shared by every instance: the item whose voice animation was last started, so only one
	 * animation runs at a time.
	 */
	private static PeopleSayItemView playingItem;

	/**
	 * Chooses the layout in initView: true uses the compact media layout, false the detailed movie
	 * layout.
	 */
	private boolean isCompact;
	
	public PeopleSayItemView(Context context, boolean isCompact) {
		super(context);
		this.isCompact = isCompact;
		initView(context, isCompact);
	}

	private void startLogin(Context context) {
		LoginAndRegisterActivity.startFromContext(context);
	}

	/**
	 * The layout is inflated with a null parent, so the layout_* attributes on its XML root are
	 * ignored; the result is then added as this LinearLayout's only child.
	 */
	private void initView(Context context, boolean isCompact) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (isCompact) {
			rootView = inflater.inflate(R.layout.p_media_people_say_item_view, null);
		} else {
			rootView = inflater.inflate(R.layout.p_movie_detail_people_say_item_view, null);
		}

		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//上传统计
				NBSEventTrace.onClickEvent(v);
				// Needs bind to have run first, because peopleSayBean is dereferenced here.
				clickListener.onClick(peopleSayBean.getId(), movieId, cityId, channelId);
			}
		});

		avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
		nickNameView = (TextView) rootView.findViewById(R.id.user_name);
		tagsContainer = (LinearLayout) rootView.findViewById(R.id.film_tag_container);
		voiceButton = (ImageButton) rootView.findViewById(R.id.play_sound);
		voiceButton.setImageResource(R.drawable.film_voice_anim);
		// The cast only holds while film_voice_anim is an animation-list drawable; this one
		// instance is started and stopped for every play and pause.
		voiceAnimation = (AnimationDrawable) voiceButton.getDrawable();
		voiceCountView = (TextView) rootView.findViewById(R.id.play_count);
		tipsView = (TextView) rootView.findViewById(R.id.tips);
		replyCountView = (TextView) rootView.findViewById(R.id.reply_count);
		favorLayout = (LinearLayout) rootView.findViewById(R.id.favor_icon);
		favorCountView = (TextView) rootView.findViewById(R.id.favor_count);
		favorIcon = (ImageView) rootView.findViewById(R.id.favor_image);

		addView(rootView);
	}

	/**
	 * Only favor == 1 shows the pressed icon; 0 and any other value show the normal one.
	 */
	private void setFavorIcon(ImageView v, int favor) {
		if (favor == 1) {
			v.setBackgroundResource(R.drawable.p_movie_detail_film_like_press_icon);
		} else {
			v.setBackgroundResource(R.drawable.p_movie_detail_film_like_normal_icon);
		}
	}

	/**
	 * The bean already carries the toggled state, so the request sends the new favor value. The
	 * response is not inspected, and the local toggle stands whatever the server returns.
	 */
	private void requestFavor(PeopleSayBean say) {
		CommentFavorParam favorParam = new CommentFavorParam();
		favorParam.commentId(say.getId());
		favorParam.favor(say.getFavor());
		CommentFavorRequest request = new CommentFavorRequest(favorParam, new IRequestListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse httpResponse) {

			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * 绑定语音.
	 * autoPlay:为true时下载完成后绑定点击播放，否则下载完成后直接播放或暂停
	 */
	private void bindVoice(final PeopleSayBean bean, final View voiceButton, final String url, final boolean autoPlay) {
		WYFileDownloader.getInstance().download(url, new WYFileDownloader.FileLoadingListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(long max, long progress) {

			}

			@Override
			public void onSuccess(final String filePath) {
				if(autoPlay) {
					voiceButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//上传统计
							NBSEventTrace.onClickEvent(v);
							
							// Whether the animation is running is the only record of playing
							// state. A tap while it runs pauses playback, and selectDrawable(0)
							// resets the icon to its first frame before stopping.
							if(voiceAnimation.isRunning()) {
							    voiceAnimation.selectDrawable(0);
								voiceAnimation.stop();
								MediaManager.pause();
							} else {
								// markPlaying runs before start so the previously playing item's
								// animation is stopped first.
								markPlaying();
								voiceAnimation.start();
								try {
									MediaManager.play(filePath, completionListener);
									// The play is counted only after play() returns without
									// throwing; on IOException the animation is reset and nothing
									// is reported.
									requestClick(bean);
								} catch (IOException e) {
									e.printStackTrace();
									stopVoiceAnimation();
								}
							}
						}
					});
				} else {
					// Non-wifi path: each tap calls the downloader again and then toggles play or
					// pause immediately, with the same rules as the tap handler above.
					if(voiceAnimation.isRunning()) {
					    voiceAnimation.selectDrawable(0);
						voiceAnimation.stop();
						MediaManager.pause();
					} else {
						markPlaying();
						voiceAnimation.start();
						try {
							MediaManager.play(filePath, completionListener);
							requestClick(bean);
						} catch (IOException e) {
							e.printStackTrace();
							stopVoiceAnimation();
						}
					}
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	/**
	 * 普通文本设置，空时设置为空字符串
	 */
	private void setTextOrEmpty(String str, TextView tv) {
		if (TextUtils.isEmpty(str)) {
			tv.setText("");
		} else {
			tv.setText(str);
		}
	}

	/**
	 * Reports one play of the clip. The count moves only on a successful response, and then by
	 * exactly one (e.g. 12 becomes 13), so a failed request leaves both the text and the bean
	 * unchanged.
	 */
	private void requestClick(final PeopleSayBean bean) {
		if (bean == null || TextUtils.isEmpty(bean.getId())) {
			return;
		}

		PeopleSayClickParam param = PeopleSayClickParam.create(bean.getId());
		PeopleSayClickRequest request = new PeopleSayClickRequest(param, new IRequestListener<PeopleSayClickResponse>() {

			@Override
			public void onResult(PeopleSayClickResponse response) {
				if (null != response && response.isSuccess()) {
					if (null != bean) {
						int clicks = bean.getClicks() + 1;
						// The play count is formatted into a localized resource string rather than
						// shown as a bare number.
						String voiceCount = context.getResources().getString(R.string.p_media_people_say_voice_play_count, clicks);
						setTextOrEmpty(voiceCount, voiceCountView);
						bean.setClicks(clicks);
						clickListener.onCountsChanged(bean.getId(), bean.getClicks(), bean.getReplyCount(), bean.getFavorCount(), bean.getFavor());
					}
				}
			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * 停止点评语音动画
	 */
	private void stopVoiceAnimation() {
		if (voiceAnimation != null && voiceAnimation.isRunning()) {
			voiceAnimation.selectDrawable(0);
			voiceAnimation.stop();
		}
	}

	/**
	 * Stops the old item's animation but not its playback; the next MediaManager.play call takes
	 * over the shared player.
	 */
	private void markPlaying() {
		if (playingItem != null && playingItem != this) {
			playingItem.stopVoiceAnimation();
		}
		playingItem = this;
	}

	/**
	 * 当前网络是否是wifi
	 */
	private boolean isWifiConnected() {
		return NetHelper.isWifiConnected(AppCore.getAppContext());
	}

	/**
	 * 是否已经登录
	 */
	private boolean isLoggedIn() {
		return LoginManager.getInstance().isLoggedIn();
	}

	/**
	 * 动态标签
	 */
	private void setTags(String name) {
		// One view is inflated per tag. The margin and centering are set on the inner TextView,
		// not on the inflated view added to the container.
		View view = LayoutInflater.from(context).inflate(R.layout.p_media_people_say_tag_item, null);
		TextView tagView = (TextView) view.findViewById(R.id.film_tag_view);
		tagView.setText(name);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.rightMargin = getResources().getDimensionPixelSize(
				R.dimen.slice_media_margin_small);

		tagView.setLayoutParams(lp);
		if(null != tagsContainer) {
			tagsContainer.addView(view);
		}
	}

	/**
	 * When a clip ends, the shared player is stopped and released and this item's icon is reset to
	 * its first frame.
	 */
	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			MediaManager.stop();
			MediaManager.release();
			stopVoiceAnimation();
		}
	};

	/**
	 * 停止语音播放
	 */
	public void stopAllVoice() {
		// Pauses rather than releases, so the shared player stays allocated; use release() to free
		// it.
		stopVoiceAnimation();
		MediaManager.pause();
	}

	/**
	 * The ids are stored even when say is null; in that case the views keep their previous
	 * content. A non-null say must have a non-null user.
	 */
	public void bind(PeopleSayBean say, String movieId, String cityId, String channelId) {
		this.movieId = movieId;
		this.cityId = cityId;
		this.channelId = channelId;
		if (null != say) {
			this.peopleSayBean = say;
			PeopleSayBean.UserBean user = say.getUser();
			String avater = user.getPhoto();
			String nickName = user.getNick_name();
			List<String> tags = user.getTag();

			final String voiceUrl = say.getVoice_url();
			this.clickCount = say.getClicks();
			String tips = say.getTips();
			this.replyCount = say.getReplyCount();
			this.favorCount = say.getFavorCount();
			int favor = say.getFavor();

			ImageLoader.getInstance().displayImage(avater, avatarView);
			setTextOrEmpty(nickName, nickNameView);

			if (null != tagsContainer) {
				// Old tags are cleared first so a rebound view does not keep the previous review's
				// tags.
				tagsContainer.removeAllViews();
			}
			if (null != tags) {
				for (String tag : tags) {
					setTags(tag);
				}
			}
			if (!TextUtils.isEmpty(voiceUrl)) {
				voiceButton.setVisibility(View.VISIBLE);
				String voiceCount = context.getResources().getString(R.string.p_media_people_say_voice_play_count, clickCount);
				setTextOrEmpty(voiceCount, voiceCountView);
				voiceCountView.setVisibility(View.VISIBLE);
				//wifi下预先下载并绑定点击播放，否则在用户点击时下载后播放
				if(isWifiConnected()) {
					bindVoice(peopleSayBean, voiceButton, voiceUrl, true);
				} else {
					voiceButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//上传统计
							NBSEventTrace.onClickEvent(v);
							
							bindVoice(peopleSayBean, voiceButton, voiceUrl, false);
						}
					});
				}
				
			} else {
				voiceButton.setVisibility(View.GONE);
				voiceCountView.setVisibility(View.GONE);
			}
			setTextOrEmpty(tips, tipsView);
			// Reply and favor counts are shown as plain decimal strings.
			setTextOrEmpty(replyCount + "", replyCountView);
			setTextOrEmpty(favorCount + "", favorCountView);
			setFavorIcon(favorIcon, favor);

			favorLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//上传统计
					NBSEventTrace.onClickEvent(v);
					
					// The favor flag toggles 1→0 with the count decremented, or 0→1 with it
					// incremented; any other value changes neither. Example: favor 1 and count 5
					// become favor 0 and count 4.
					if(isLoggedIn()) {
						int count = peopleSayBean.getFavorCount();
						if (peopleSayBean.getFavor() == 1) {
							count--;
							peopleSayBean.setFavor(0);
						} else if(peopleSayBean.getFavor() == 0) {
							peopleSayBean.setFavor(1);
							count++;
						}
						peopleSayBean.setFavorCount(count);

						requestFavor(peopleSayBean);
						setFavorIcon(favorIcon, peopleSayBean.getFavor());
						setTextOrEmpty(peopleSayBean.getFavorCount() + "", favorCountView);
						// The local count variable is passed, which equals the value just stored
						// in the bean.
						clickListener.onCountsChanged(peopleSayBean.getId(), peopleSayBean.getClicks(), peopleSayBean.getReplyCount(), count, peopleSayBean.getFavor());
						
					} else {
						startLogin(context);
					}
				}
			});

		}
	}

	/**
	 * Clears the static reference only if it points here. It then stops and releases the shared
	 * player, which ends playback started by any item.
	 */
	public void release() {
		if (playingItem == this) {
			playingItem = null;
		}
		stopVoiceAnimation();
		MediaManager.stop();
		MediaManager.release();
	}
	
	/**
	 * 刷新点评回复数量
	 */
	public void refreshReplyCount() {
		// Shows whatever the bean holds, so the caller must update the bean's reply count first;
		// unlike refreshClickCount, it also notifies the listener.
		setTextOrEmpty(getPeopleSayBean().getReplyCount() + "", replyCountView);
		clickListener.onCountsChanged(peopleSayBean.getId(), peopleSayBean.getClicks(), peopleSayBean.getReplyCount(), peopleSayBean.getFavorCount(), peopleSayBean.getFavor());
	}

	/**
	 * 刷新点评的点击数量
	 */
	public void refreshClickCount() {
		// Updates only the text; the listener is not notified.
		setTextOrEmpty(context.getResources().getString(R.string.p_media_people_say_voice_play_count, getPeopleSayBean().getClicks()), voiceCountView);
	}

	/**
	 * 刷新点评的点赞量
	 */
	public void refreshFavorCount() {
		setTextOrEmpty(getPeopleSayBean().getFavorCount() + "", favorCountView);
		setFavorIcon(favorIcon, peopleSayBean.getFavor());
	}

	public PeopleSayBean getPeopleSayBean() {
		return peopleSayBean;
	}

	public void setOnPeopleSayClickListener(OnPeopleSayClickListener cl) {
		clickListener = cl;
	}
	
	/**
	 * Replaces the bean without refreshing any view; the click handlers from bind read this field,
	 * so they act on the new bean.
	 */
	public void setPeopleSayBean(PeopleSayBean bean) {
		this.peopleSayBean = bean;
	}

	/**
	 * 影评点击事件监听.
	 */
	public interface OnPeopleSayClickListener {
		/**
		 * 计数发生变化.
		 */
		void onCountsChanged(String id, int clicks, int replyCount, int favorCount, int myFavor);

		/**
		 * 点击一条影评.
		 */
		void onClick(String id, String movieId, String cityId, String channelId);
	}
}
