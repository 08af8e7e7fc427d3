/*
 * Shows a list of songs from a serialized MovieSoundInfo in the launching intent, framed by an
 * inflated header (cover, blurred cover, song name, song count) and a footer play-all button. Each
 * Music_list entry holds an integer play status that updatePlayStatus rewrites across the whole
 * list and the adapter renders: 0 idle, 1 playing with a running animation, 2 paused with the
 * animation stopped. Tapping a row's icon drives MovieSoundPlayer and then redraws the list.
 * Tapping the row body or the footer stops playback and opens a URL elsewhere. A local broadcast
 * on play-state changes calls refreshPlayState to mark the player's current song.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.data.MovieSoundInfo;
import com.tencent.movieticket.business.data.MovieSoundInfo.Music_list;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class MoiveSoundListActivity extends BaseActivity{
    ListView listView;
    private List<Music_list> musicList;
    private MovieSoundAdapter adapter = null;
    private TextView songNameView;

    View headerView;
    ImageView coverView;

    /**
     * Album id used to build the play-all URI. It starts as the first song's album and is replaced
     * by the album of each song whose icon is tapped.
     */
    String albumId;
    /**
     * Same object as this, kept for the register/unregister pair and for
     * MovieSoundPlayer.getInstance.
     */
    private Context context;
    private BroadcastReceiver playStateReceiver;

    /**
     * Serves both the header's back button and the footer's play-all button, told apart by view
     * id.
     */
    OnClickListener clickListener = new OnClickListener(){

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.play_whole_candidate_btn:
                    // Stops in-app playback and resets every entry to status 0 before handing off
                    // to the external player, so no row keeps showing a playing state.
                    MovieSoundPlayer.stop();
                    updatePlayStatus("", 0);
                    // A custom-scheme URI with albumId inserted twice; the rest of the string is
                    // fixed text.
                    String songCandidatePlayUri = "androidqqmusic://from=html5page&mid=6&k1=" + albumId
                            + "&k2=http%3A%2F%2Fy.qq.com%2Fv3%2Fstatic%2Falbum%2F18%2Falbum_" + albumId
                            + "_0.json.z&k3=5LiT6L6R";
                    openMusicUri(songCandidatePlayUri);
                    // The list has a header and footer, so getAdapter() returns a wrapper; use the field directly.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    TCAgent.onEvent(MoiveSoundListActivity.this, "31721");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Asks the system to view the URI. When no installed activity handles the scheme,
     * startActivity throws ActivityNotFoundException and a fixed web page is opened through
     * EventUrlHandler instead.
     */
    final void openMusicUri(String songCandidatePlayUri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(songCandidatePlayUri));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new EventUrlHandler(this).openUrl("http://y.qq.com/m/downqqmusic.html?channelId=10020115");
        }
    }

    OnScrollListener scrollListener = new OnScrollListener(){
        public void onScrollStateChanged(AbsListView view,
                                         int scrollState) {
        }

        public void onScroll(AbsListView view,
                             int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Fades the cover in as the header scrolls off. Alpha is the distance the header has
            // moved up divided by the cover's height, capped at 1, and it is 1 once the header
            // (item 0) is no longer first visible. Example: a header top of -150 with a 300-pixel
            // cover gives 0.5.
            if (coverView != null) {
                float alpha = firstVisibleItem > 0 ? 1 : (float) Math.abs(headerView.getTop())
                        / coverView.getHeight();
                if (alpha > 1) {
                    alpha = 1;
                }
                coverView.setAlpha(alpha);
            }

        }
    };

    private void initViews() {

        // The extra must be present and hold at least one song, because the cast, getMusic_list
        // and get(0) below all depend on it.
        MovieSoundInfo movieSoundInfo = (MovieSoundInfo) getIntent()
                .getSerializableExtra("movie_sound");

        musicList = movieSoundInfo.getMusic_list();

        // 用于获得“播放全部候选”的播放链接。
        // 直接使用第一首歌的albumId
        albumId = musicList.get(0).getAlbum_id();

        listView = (ListView) findViewById(R.id.music_list_view);
        // Inflated with the list as parent but not attached, so it gets list layout params; it is
        // added as a header further down.
        headerView = getLayoutInflater().inflate(
                R.layout.layout_movie_music_list_header, listView, false);

        // Looked up in the activity layout, not in the header; the scroll listener changes its
        // alpha.
        coverView = (ImageView) findViewById(R.id.sound_cover_imageview);

        findViewById(R.id.back_btn).setOnClickListener(
                clickListener);

        String movieCover = movieSoundInfo.getMovie_cover();
        // Loads the cover asynchronously. Only a successful load updates the header images; any
        // other outcome leaves them as the layout defines them.
        ImageLoader.getInstance().loadImage(movieCover,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                    Bitmap loadedImage) {

                        setCoverBitmap(loadedImage);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

        songNameView = (TextView) headerView
                .findViewById(R.id.music_name);
        TextView songCountView = (TextView) headerView
                .findViewById(R.id.music_count);
        // The header first names the first song and is later updated to whichever song's icon is
        // tapped.
        songNameView.setText(musicList.get(0).getSong_name());
        songCountView.setText(String.format(
                getString(R.string.movie_candidate_song_count),
                musicList.size()));

        // Header and footer are added here, before initAdapter calls setAdapter, which older
        // ListView implementations require.
        listView.addHeaderView(headerView);

        View footerView = getLayoutInflater().inflate(
                R.layout.layout_movie_music_list_footer, listView, false);
        LinearLayout playWholeCandidate = (LinearLayout) footerView
                .findViewById(R.id.play_whole_candidate_btn);
        playWholeCandidate.setOnClickListener(clickListener);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
    }

    private void initAdapter() {
        adapter = new MovieSoundAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Puts the loaded bitmap in the header's plain cover view and a blurred copy from
     * BitmapTools.fastBlur, with argument 60, in the background view.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        ((ImageView) headerView
                .findViewById(R.id.bg_music_cover_image)).setImageBitmap(bitmap);

        ImageView blurCoverView = (ImageView) headerView
                .findViewById(R.id.bg_music_blur_cover_image);
        blurCoverView.setImageBitmap(BitmapTools.fastBlur(bitmap, 60));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_movie_bg_sound_list);
        // initViews must run first, because initAdapter needs listView and the adapter reads
        // musicList.
        initViews();
        initAdapter();

        // Any broadcast matching the filter's action triggers refreshPlayState.
        playStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshPlayState();
            }
        };
        IntentFilter filter = new IntentFilter("com.tencent.movieticket.MOVIE_SOUND_PLAY_STATE_CHANGE");
        filter.addAction("com.tencent.movieticket.MOVIE_SOUND_PLAY_STATE_CHANGE");
        LocalBroadcastManager.getInstance(context).registerReceiver(playStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver does not outlive the activity.
        if (playStateReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(playStateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Acts only when the player reports a current song. That song is set to status 2 (play icon,
     * stopped animation) and every other entry to 0. With no current song the list is left
     * unchanged.
     */
    final void refreshPlayState() {
        if (!TextUtils.isEmpty(MovieSoundPlayer.getCurrentSongId())) {//有当前歌曲
            updatePlayStatus(MovieSoundPlayer.getCurrentSongId(), 2);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads musicList directly, so status changes made by updatePlayStatus show up on the next
     * notifyDataSetChanged. Positions exclude the header because ListView wraps this adapter.
     */
    class MovieSoundAdapter extends BaseAdapter {

        private MovieSoundAdapter() {
        }

        public Music_list getMusicAt(int location) {
            return musicList.get(location);
        }

        @Override
        public int getCount() {
            return musicList.size();
        }

        @Override
        public Object getItem(int position) {
            return getMusicAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row gets a ViewHolder and one ClickListener shared by its
            // icon and its body, both kept for reuse through the view tag.
            if (convertView == null) {
                convertView = View.inflate(MoiveSoundListActivity.this,
                        R.layout.item_movie_bg_sound_music_item, null);
                holder = new ViewHolder();

                holder.playIcon = (ImageView) convertView
                        .findViewById(R.id.playIcon);
                holder.playingAnim = (ImageView) convertView
                        .findViewById(R.id.playing_anim);
                holder.songName = (TextView) convertView
                        .findViewById(R.id.music_name);
                holder.singerName = (TextView) convertView
                        .findViewById(R.id.music_singer);
                holder.rowLayout = (RelativeLayout) convertView
                        .findViewById(R.id.layout);

                holder.clickHandler = new ClickListener();

                holder.playIcon.setOnClickListener(holder.clickHandler);
                holder.rowLayout.setOnClickListener(holder.clickHandler);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Music_list musicInfo = musicList.get(position);

            holder.songName.setText(musicInfo.getSong_name());
            holder.singerName.setText(musicInfo.getSinger_name());

            // The song id is written into both clickable views on every bind, so a recycled row's
            // listener acts on the song it now shows, not the one it was created for.
            holder.playIcon.setTag(musicInfo.getSong_id());

            holder.rowLayout.setTag(musicInfo.getSong_id());

            // Hidden first so that status 0, or any value outside 0 to 2, never shows an animation
            // left over from a previous song on a recycled row.
            holder.playingAnim.setVisibility(View.GONE);
            switch (musicInfo.getPlayStatus()) {
                case 0:
                    holder.playIcon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
                            getResources(), R.drawable.bg_music_play));
                    break;
                case 1:
                    holder.playIcon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
                            getResources(), R.drawable.bg_music_stop));
                    // These casts need the playing_anim background to be an AnimationDrawable.
                    // Status 1 starts it, and status 2 leaves it visible but stopped.
                    holder.playingAnim.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) holder.playingAnim.getBackground())
                            .start();
                    break;
                case 2:
                    holder.playIcon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
                            getResources(), R.drawable.bg_music_play));
                    holder.playingAnim.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) holder.playingAnim.getBackground())
                            .stop();
                    break;
                default:
                    break;
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView playIcon;
            ImageView playingAnim;
            TextView songName;
            TextView singerName;
            RelativeLayout rowLayout;

            ClickListener clickHandler;
        }

        /**
         * Shared by a row's play icon and row body; it learns which song was tapped from the
         * view's tag.
         */
        private class ClickListener implements OnClickListener {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                switch (v.getId()) {
                    case R.id.playIcon:
                        // indexOfSong maps the tag back to a list position, and the tapped song's
                        // album becomes the play-all album.
                        int currentIndex = indexOfSong((String) v.getTag());
                        albumId = musicList.get(currentIndex).getAlbum_id();
                        // Resets every other entry to 0 first, then the tapped song's own status
                        // is set to 1 or 2 below. Example: with ids A, B, C, B playing and A
                        // tapped, the result is A=1, B=0, C=0.
                        updatePlayStatus((String) v.getTag(), 0);
                        if (MovieSoundPlayer.getCurrentSongId().equals(v.getTag())) {//点击同一首歌曲
                            if (MovieSoundPlayer.isPlaying()) { //正在播放,点击暂停
                                MovieSoundPlayer.pause();
                                updatePlayStatus((String) v.getTag(), 2);
                            } else { //暂停中, 点击播放
                                MovieSoundPlayer.resume();
                                updatePlayStatus((String) v.getTag(), 1);
                            }
                        } else {//点击不同歌曲
                            // Starts the tapped song with its two play URLs and its id;
                            // getCurrentSongId is compared with this id on the next tap.
                            MovieSoundPlayer.getInstance(context)
                                    .play(musicList.get(currentIndex).getWs_play_url(),
                                            musicList.get(currentIndex).getCc_play_url(), (String) v.getTag());
                            updatePlayStatus((String) v.getTag(), 1);
                        }
                        // The header's song name follows the last tapped icon, whether that tap
                        // played, paused or resumed.
                        songNameView.setText(musicList.get(currentIndex).getSong_name());
                        notifyDataSetChanged();
                        TCAgent.onEvent(MoiveSoundListActivity.this, "31719");
                        break;

                    case R.id.layout:
                        // Tapping the row body stops in-app playback, clears every status and
                        // opens the song's web play page, with the song id from the tag in the
                        // query string.
                        MovieSoundPlayer.stop();
                        updatePlayStatus("", 0);
                        String songPlayUri = "http://i.y.qq.com/v8/playsong.html?songid="
                                + (String) v.getTag() + "&ADTAG=weipiao";
                        new EventUrlHandler(MoiveSoundListActivity.this)
                                .openUrl(songPlayUri);
                        notifyDataSetChanged();
                        TCAgent.onEvent(MoiveSoundListActivity.this, "31720");
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * With a non-empty songId, each matching entry gets status and all others get 0. An empty or
     * null songId sets every entry to 0. Example: ids A, B, C with (B, 1) give 0, 1, 0. Only the
     * data changes, so callers must notify the adapter.
     */
    public void updatePlayStatus(String songId, int status) {
        if (musicList == null) {
            return;
        }
        for (int i = 0; i < musicList.size(); i++) {
            if (!TextUtils.isEmpty(songId)) {
                if (TextUtils.equals(songId, musicList.get(i).getSong_id())) {
                    musicList.get(i).setPlayStatus(status);
                } else {
                    musicList.get(i).setPlayStatus(0);
                }
            } else {
                musicList.get(i).setPlayStatus(0);
            }
        }
    }

    /**
     * Linear search that keeps going after a match, so with duplicate ids the last position wins.
     * Returns -1 for a null list, an empty or null id, or no match.
     */
    public int indexOfSong(String currentSong) {
        int result = -1;
        if (musicList == null) {
            return result;
        }
        for (int i = 0; i < musicList.size(); i++) {
            if (!TextUtils.isEmpty(currentSong)) {
                if (TextUtils.equals(currentSong, musicList.get(i).getSong_id())) {
                    result = i;
                }
            }
        }
        return result;
    }

}
