/*
 * Fills a lazily inflated soundtrack card with up to two songs, the movie cover and a link to the
 * full list. inflateViews() must run before bindSoundInfo(): it inflates the ViewStub once, looks
 * up the views and attaches the shared click listener, and bindSoundInfo() writes into those
 * views. The click listener reads musicList and soundInfo from the last successful bind. It opens
 * a song page through UrlHandler for either song row, or starts MovieSoundListActivity with the
 * whole soundInfo for the more entry.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.MovieSoundInfo;
import com.tencent.movieticket.url.UrlHandler;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class MovieSoundContainer {

    private MovieSoundInfo soundInfo;
    private List<MovieSoundInfo.Music_list> musicList;

    /**
     * Built in inflateViews() and reused by each bind; null until then.
     */
    private DisplayImageOptions coverOptions;

    private View rootView;
    private RelativeLayout headerLayout;
    private TextView headerTitle;
    private RelativeLayout firstSongLayout;
    private TextView firstSongName;
    private TextView firstSingerName;
    private RelativeLayout secondSongLayout;
    private TextView secondSongName;
    private TextView secondSingerName;
    private TextView moreEntry;

    private ViewStub stub;
    private Context context;

    public MovieSoundContainer(Context context, ViewStub stub) {
        this.context = context;
        this.stub = stub;
    }

    public void release() {
    }

    public void bindSoundInfo(MovieSoundInfo soundInfo) {
        // A null info, null list or empty list leaves the card and the earlier bound data
        // unchanged, so later clicks still use the previous list.
        if (soundInfo == null || soundInfo.getMusic_list() == null || soundInfo.getMusic_list().size() < 1)
            return;
        this.soundInfo = soundInfo;
        musicList = this.soundInfo.getMusic_list();

        // Hiding everything first makes a rebind with fewer songs drop rows shown by an earlier
        // bind.
        firstSongLayout.setVisibility(View.GONE);
        secondSongLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        moreEntry.setVisibility(View.GONE);

        // 按歌曲数量逐级显示，case 之间有意贯穿
        final int size = musicList.size();
        // Sizes above two collapse to case 3 and fall through: 5 songs show the more entry, the
        // second row and the first; 2 songs skip the more entry; 1 song shows only the header and
        // first row.
        switch (size > 2 ? 3 : size) {
            case 3:
                moreEntry.setVisibility(View.VISIBLE);
            case 2:
                secondSongLayout.setVisibility(View.VISIBLE);
                secondSongName.setText(musicList.get(1).getSong_name());
                secondSingerName.setText(musicList.get(1).getSinger_name());
            case 1:
                headerLayout.setVisibility(View.VISIBLE);
                // The header reuses the first song's name as its title.
                headerTitle.setText(musicList.get(0).getSong_name());
                // The cover view is looked up on each bind instead of being cached with the other
                // views.
                ImageView cover = (ImageView) rootView.findViewById(R.id.cover);
                ImageLoader.getInstance().displayImage(soundInfo.getMovie_cover(), cover, coverOptions);
                firstSongLayout.setVisibility(View.VISIBLE);
                firstSongName.setText(musicList.get(0).getSong_name());
                firstSingerName.setText(musicList.get(0).getSinger_name());
                break;
            default:
                break;
        }
        IntentFilter filter = new IntentFilter("com.tencent.movieticket.MOVIE_SOUND_PLAY_STATE_CHANGE");
        filter.addAction("com.tencent.movieticket.MOVIE_SOUND_PLAY_STATE_CHANGE");

    }

    public void inflateViews() {
        // The guard makes repeat calls no-ops; a ViewStub can be inflated only once and is
        // replaced in its parent by the inflated layout.
        if (stub != null && rootView == null) {
            rootView = stub.inflate();
            headerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_movie_sound_header);
            headerTitle = (TextView) rootView.findViewById(R.id.header_title);
            firstSongLayout = (RelativeLayout) rootView.findViewById(R.id.layout_movie_sound_first_song);
            firstSongName = (TextView) rootView.findViewById(R.id.first_song_name);
            firstSingerName = (TextView) rootView.findViewById(R.id.first_singer_name);
            firstSongLayout.setOnClickListener(itemClickListener);
            secondSongLayout = (RelativeLayout) rootView.findViewById(R.id.layout_movie_sound_second_song);
            secondSongName = (TextView) rootView.findViewById(R.id.second_song_name);
            secondSingerName = (TextView) rootView.findViewById(R.id.second_singer_name);
            secondSongLayout.setOnClickListener(itemClickListener);
            moreEntry = (TextView) rootView.findViewById(R.id.more_entry);
            moreEntry.setOnClickListener(itemClickListener);
            coverOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.movie_sound_default, 4);
        }
    }

    /**
     * Assigned as a field initializer during construction, so it already exists when
     * inflateViews() attaches it even though it is declared below that method.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.layout_movie_sound_first_song: {
                    // The first row maps to musicList index 0; the second row uses index 1, which
                    // exists because bindSoundInfo shows that row only for two or more songs.
                    String qqMusicUrl = "http://i.y.qq.com/v8/playsong.html?songid=" + musicList.get(0).getSong_id() + "&ADTAG=weipiao";
                    UrlHandler.openUrl(context, qqMusicUrl);

                    TCAgent.onEvent(context, "31716");
                    break;
                }
                case R.id.layout_movie_sound_second_song: {
                    String qqMusicUrl = "http://i.y.qq.com/v8/playsong.html?songid=" + musicList.get(1).getSong_id() + "&ADTAG=weipiao";
                    UrlHandler.openUrl(context, qqMusicUrl);

                    TCAgent.onEvent(context, "31716");
                    break;
                }
                case R.id.more_entry: {
                    Intent intent = new Intent(context, MovieSoundListActivity.class);
                    // The whole info object is passed as the movie_sound extra, which
                    // MovieSoundListActivity reads back with getSerializableExtra.
                    intent.putExtra("movie_sound", soundInfo);
                    context.startActivity(intent);

                    TCAgent.onEvent(context, "31718");
                    break;
                }
                default:
                    break;
            }
        }
    };
}
