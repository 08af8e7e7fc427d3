/*
 * Full-screen soundtrack list opened with a movie_sound extra. It shows a header with the first
 * song, the song count and the movie cover over a blurred copy, one row per song, and a footer
 * that opens the album through an androidqqmusic link. onCreate checks the extra, then initViews()
 * adds the header and footer and sets up the title bar before initAdapter() sets the adapter.
 * Scrolling fades the title bar in as the header leaves the screen. Row clicks open a song page
 * through UrlHandler using the song id kept on each row's tag.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.data.MovieSoundInfo;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.ColorUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class MovieSoundListActivity extends BaseActivity {

    private TextView headerSongName;

    private ListView listView;
    /**
     * Taken from the intent in initViews(); the adapter, header and album link read it directly
     * and assume at least one entry.
     */
    private List<MovieSoundInfo.Music_list> musicList;
    private MovieSoundAdapter adapter = null;
    private View headerView;
    private View headerBackground;
    private ImageButton backButton;
    private View titleBar;

    /**
     * Album id of the first song, used by the footer link.
     */
    private String albumId;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.more_music_bottom_entry: {
                    // The album id appears twice, as k1 and inside the URL-encoded k2 address;
                    // openInQqMusic falls back to a web page when no installed app handles the
                    // scheme.
                    String axiomaticUrl = "androidqqmusic://from=html5page&mid=6&k1=" + albumId + "&k2=http%3A%2F%2Fy.qq.com%2Fv3%2Fstatic%2Falbum%2F18%2Falbum_"
                            + albumId + "_0.json.z&k3=5LiT6L6R";
                    openInQqMusic(axiomaticUrl);
                    TCAgent.onEvent(MovieSoundListActivity.this, "31721");
                    break;
                }
                default:
                    break;
            }
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // headerBackground is null until initViews() runs, so earlier scroll callbacks are
            // ignored.
            if (headerBackground != null) {
                // Once the header row is off screen the bar is fully opaque; otherwise opacity
                // grows over 600 pixels of upward scroll, so a header top of -300 gives 0.5 and
                // -900 gives 1.5, clamped to 1.
                float rate = firstVisibleItem > 0 ? 1f : Math.abs(headerView.getTop()) / 600f;
                rate = rate > 1f ? 1f : rate;
                headerBackground.setAlpha(rate);
                titleBar.setAlpha(rate);
                // The tint comes from ColorUtils.blendColors of white and head_bg at the current
                // rate.
                backButton.setColorFilter(ColorUtils.blendColors(Color.WHITE, getResources().getColor(R.color.head_bg), rate));
                // The icon switches only above half opacity: a rate of 0.5 still shows
                // new_title_back_gray, while 0.75 shows new_title_back.
                if (rate > .5f) {
                    backButton.setImageResource(R.drawable.new_title_back);
                } else {
                    backButton.setImageResource(R.drawable.new_title_back_gray);
                }
            }
        }
    };

    private void openInQqMusic(String axiomaticUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The same ACTION_VIEW intent is reused with new data for the fallback; if that also fails
        // it is only printed and the user stays on this screen.
        try {
            intent.setData(Uri.parse(axiomaticUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 未安装 QQ 音乐时打开下载页
            try {
                intent.setData(Uri.parse("http://y.qq.com/m/downqqmusic.html?channelId=YOUR_CHANNEL_ID"));
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void checkIntent() {
        try {
            Intent intent = getIntent();
            // The extra is only read; an exception here finishes the activity, which onCreate
            // detects through isFinishing().
            intent.getSerializableExtra("movie_sound");
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        // Reads and casts the extra again; MovieSoundContainer sends only info it has bound, and
        // it binds only non-empty lists, so get(0) has an entry.
        MovieSoundInfo info = (MovieSoundInfo) getIntent().getSerializableExtra("movie_sound");
        musicList = info.getMusic_list();
        albumId = musicList.get(0).getAlbum_id();

        listView = (ListView) findViewById(R.id.music_list);
        // Inflated against the list for its layout params but not attached, so it can be added
        // through addHeaderView below.
        headerView = getLayoutInflater().inflate(R.layout.new_music_header_layout, listView, false);

        this.titleBar = findViewById(R.id.container);
        this.headerBackground = findViewById(R.id.header_bg);
        // The title bar and its background start invisible and are revealed by scrollListener.
        titleBar.setAlpha(0);
        headerBackground.setAlpha(0);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(clickListener);

        String cover = info.getMovie_cover();
        if (TextUtils.isEmpty(cover)) {
            cover = "http://img3.imgtn.bdimg.com/it/u=3160217242,4052056107&fm=21&gp=0.jpg";
        }
        // Loads without a target view; only a successful load updates the header, and failures or
        // cancellations leave the layout's own images.
        ImageLoader.getInstance().loadImage(cover, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                setCoverBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

        headerSongName = (TextView) headerView.findViewById(R.id.songName);
        TextView headerSingerName = (TextView) headerView.findViewById(R.id.singerName);
        headerSongName.setText(musicList.get(0).getSong_name());
        // The musicCounts format receives the song count as text, so 12 songs pass "12".
        headerSingerName.setText(String.format(getString(R.string.musicCounts), String.valueOf(musicList.size())));
        // The header and footer are added before initAdapter() calls setAdapter; older Android
        // versions reject headers added after the adapter is set.
        listView.addHeaderView(headerView);
        View footerView = getLayoutInflater().inflate(R.layout.new_music_footer_layout, listView, false);
        LinearLayout layout = (LinearLayout) footerView.findViewById(R.id.more_music_bottom_entry);
        layout.setOnClickListener(clickListener);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
    }

    private void initAdapter() {
        adapter = new MovieSoundAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Shows the cover and a copy from BitmapTools.stackBlur with argument 60 as the backdrop;
     * called from the image loader's completion callback.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        ((ImageView) headerView.findViewById(R.id.header_album_cover)).setImageBitmap(bitmap);
        Bitmap albumBlurBackground = BitmapTools.stackBlur(bitmap, 60);
        ((ImageView) headerView.findViewById(R.id.header_album_blur)).setImageBitmap(albumBlurBackground);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.layout_new_movie_sound_more);
        // checkIntent() may call finish(); returning here keeps initViews() from reading a bad
        // extra.
        checkIntent();
        if (isFinishing()) return;
        initViews();
        initAdapter();

        IntentFilter filter = new IntentFilter("com.tencent.movieticket.MOVIE_SOUND_PLAY_STATE_CHANGE");
        filter.addAction("com.tencent.movieticket.MOVIE_SOUND_PLAY_STATE_CHANGE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MovieSoundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count excludes the header and footer, which ListView adds around these rows.
            return musicList.size();
        }

        @Override
        public Object getItem(int position) {
            return getMusicAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // New rows get a holder with its own ClickListener; recycled rows reuse both, so
            // everything row-specific has to be rewritten below.
            if (convertView == null) {
                convertView = View.inflate(MovieSoundListActivity.this, R.layout.new_movie_sound_item, null);
                holder = new ViewHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.album_image);
                holder.songName = (TextView) convertView.findViewById(R.id.first_song_name);
                holder.singerName = (TextView) convertView.findViewById(R.id.singer_name);

                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_movie_sound_first_song);

                holder.clickListener = new ClickListener();
                holder.itemLayout.setOnClickListener(holder.clickListener);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MovieSoundInfo.Music_list list = musicList.get(position);
            holder.songName.setText(list.getSong_name());
            holder.singerName.setText(list.getSinger_name());
            // The song id is written on every bind, so a recycled row's listener reads its current
            // song rather than the one it was created for.
            holder.itemLayout.setTag(list.getSong_id());
            return convertView;
        }

        public MovieSoundInfo.Music_list getMusicAt(int index) {
            return musicList.get(index);
        }

        private class ClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                switch (view.getId()) {
                    case R.id.layout_movie_sound_first_song: {
                        // Reads the id placed by getView rather than a position, so the header
                        // row's offset in the ListView doesn't matter.
                        Object songId = view.getTag();
                        String qqMusicUrl = "http://i.y.qq.com/v8/playsong.html?songid=" + songId + "&ADTAG=weipiao";
                        UrlHandler.openUrl(MovieSoundListActivity.this, qqMusicUrl);
                        TCAgent.onEvent(MovieSoundListActivity.this, "31720");

                        break;
                    }
                    default:
                        break;
                }
            }
        }

        private class ViewHolder {

            ImageView cover;
            TextView songName;
            TextView singerName;
            RelativeLayout itemLayout;
            ClickListener clickListener;
        }
    }
}
