/*
 * Backs the movie list with two row types: ordinary movie rows, and one advertisement row hosting
 * a paging ViewPager driven by MovieInfomAdapter. addMovies appends movies, and on a refresh it
 * also tries to insert the ad entry. setAdvertisements loads the ad materials into a single
 * AdMovie entry and inserts or removes it; insertAdMovie places that entry at index 3. getView
 * picks the row layout from getItemViewType and reuses recycled views through tag holders.
 * bindView fills a movie row differently depending on whether listType is RELEASE. Clicks on buy,
 * poster and news rows go through one per-row ClickListenerHolder to the CustomBtnClickListener,
 * while the row body opens the detail screen directly.
 */
package com.tencent.movieticket.business.film.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.ad.Advertisement;
import com.tencent.movieticket.business.data.AdMovie;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.business.data.MovieRecommended;
import com.tencent.movieticket.business.film.MovieListController.Type;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.url.UrlShareInfo;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.PagingViewPager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Created in the constructor and only cleared, never replaced. Besides real movies it may hold
	 * adMovie at index 3, so positions count the ad row too.
	 */
	private List<Movie> movies;

    private DisplayImageOptions imageOptions;
	
	private String unknownActorText;
	private CustomBtnClickListener btnClickListener;
	
	/**
	 * Decides the buy-button style, whether the count shows want count or score, and whether the
	 * release date is shown.
	 */
	private final Type listType;
	
	/**
	 * The single synthetic list entry that carries the ad materials. It is null until non-empty
	 * ads arrive, and set back to null when ads are withdrawn.
	 */
	private AdMovie adMovie;

    private String source;
	
	 /**
	  * isRelease in onBuyClick is true exactly when listType is Type.RELEASE.
	  */
	 public interface CustomBtnClickListener {
	        public void onBuyClick(Movie movie,boolean isRelease);
	        public void onPosterClick(Movie movie);
	 }
	
	public MovieListAdapter(Context context, Type type,String source) {
		this.context = context;
		this.listType = type;
        this.source = source;
		movies = new ArrayList<Movie>();
		
		// Placeholder actor text. When a movie's actor string equals it, the actor line is left
		// blank.
		unknownActorText = context.getString(R.string.unknown_actor_text);
		int round = (int) context.getResources().getDimension(R.dimen.corner_radius_size);
		imageOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.image_options,round);
	}
	
	/**
	 * A single ClickListenerHolder per row serves the buy button, poster and both news layouts.
	 * bindView only swaps the movie it points to, so these listeners are created once per inflated
	 * row rather than on every bind.
	 */
	private void initViews(View convertView, ViewHolder holder) {
		ClickListenerHolder clickHolder = new ClickListenerHolder();
		
		holder.nameView = (TextView) convertView.findViewById(R.id.txvw_movie_name);
		holder.remarksView = (TextView) convertView.findViewById(R.id.txvw_movie_remarks);
		holder.actorView = (TextView) convertView.findViewById(R.id.txvw_movie_actor);
		holder.dateView = (TextView) convertView.findViewById(R.id.txvw_movie_date);
		holder.buyButton = (TextView) convertView.findViewById(R.id.txvw_buy);
		holder.countView = (TextView) convertView.findViewById(R.id.lblvw_movie_reputation);
		holder.wantIcon = (ImageView) convertView.findViewById(R.id.imgvw_movie_reputation);
		holder.posterView = (ImageView) convertView.findViewById(R.id.imgvw_movie_poster);
		holder.prevueIcon = (ImageView) convertView.findViewById(R.id.imgvw_movie_prevue);
		holder.countLabel = (TextView) convertView.findViewById(R.id.lblvw_reputation_count);
		holder.actorIcon = (ImageView) convertView.findViewById(R.id.imgvw_movie_actor);
		
		holder.news1Tag = (ImageView) convertView.findViewById(R.id.news1_tag);
		holder.news1Title = (TextView) convertView.findViewById(R.id.news1_title);
		holder.news2Tag = (ImageView) convertView.findViewById(R.id.news2_tag);
		holder.news2Title = (TextView) convertView.findViewById(R.id.news2_title);
		holder.news1Layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
		holder.news2Layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
		holder.news1Layout.setOnClickListener(clickHolder);
		holder.news2Layout.setOnClickListener(clickHolder);
		
		holder.buyButton.setOnClickListener(clickHolder);
		holder.posterView.setOnClickListener(clickHolder);
		
		holder.clickHolder = clickHolder;
		
		// The detail target is not wired here; bindView attaches a new listener to it on every
		// bind.
		holder.detailTarget = convertView.findViewById(R.id.rlyt_movie_item2);
	}
	
	private class ClickListenerHolder implements View.OnClickListener {
		private Movie movie;
		
		public void setMovie(Movie movie) {
			this.movie = movie;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			int id = v.getId();
			// With no CustomBtnClickListener set, clicks on all four views do nothing, and no
			// analytics event is sent either.
			if (btnClickListener != null) {
				TCAgent.onEvent(context, "1114");
				switch (id) {
				case R.id.txvw_buy:
					btnClickListener.onBuyClick(movie, listType == Type.RELEASE);
					
					break;
				case R.id.imgvw_movie_poster:
					btnClickListener.onPosterClick(movie);
					break;
				// The first and second news layouts open recommended_news entries 0 and 1
				// respectively.
				case R.id.relativeLayout1:
					openRecommendedNews(movie, 0);
					break;
				case R.id.relativeLayout2:
					openRecommendedNews(movie, 1);
					break;
				}
			}
			
		}
	}

	/**
	 * 打开电影的推荐新闻
	 * @param movie
	 * @param position
	 */
	private void openRecommendedNews(Movie movie, int position) {
		TCAgent.onEvent(context, "11151", movie.name);//统计哪部电影的新闻被点击了
		// Index 0 or 1 matches the layout clicked. The second layout is only made visible when the
		// list has at least two entries.
		MovieRecommended recommended = movie.recommended_news.get(position);
		// A news item with an empty url falls back to the cinemas screen for the movie.
		if(!TextUtils.isEmpty(recommended.url)){
			UrlHandler.openUrlWithShare(context, recommended.url,recommended.share_show_title,UrlShareInfo.fromMovieRecommendedNews(recommended));
		}else{//如果没有，默认跳转
			FilmCinemasActivity.startWithMovie(context, movie);
		}
	}

	/**
	 * Three fixed tag strings each select their own icon. Any other tag gets the fallback icon.
	 */
	private void setTagIcon(ImageView v, String tag) {
		switch (tag) {
		case "\u79d8\u7b08":
			v.setImageResource(R.drawable.movie_list_adapter_set_tag_icon_2);
			break;
		case "\u4f18\u60e0":
			v.setImageResource(R.drawable.set_tag_icon);
			break;
		case "\u5468\u8fb9":
			v.setImageResource(R.drawable.movie_list_adapter_set_tag_icon);
			break;			
		default:
			v.setImageResource(R.drawable.movie_list_adapter_set_tag_icon_3);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void bindView(ViewHolder holder, int position) {
		// A null entry returns before any binding, so the row keeps whatever its recycled view
		// last showed.
		final Movie movie = movies.get(position);
		if (movie == null) {
			return;
		}

		holder.detailTarget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				FilmDetailActivity.start(context, movie.id + "");
				TCAgent.onEvent(context, "1098", movie.name);// 电影点击量统计
			}
		});
		
		// Visibility and clickability are reset first because a recycled row may have been hidden
		// and disabled by the final else branch.
		holder.buyButton.setClickable(true);
		holder.buyButton.setVisibility(View.VISIBLE);
		// A buyable RELEASE movie gets the buy style, but isWill switches it to the same style the
		// coming-soon branch uses. Movies that cannot be bought get an INVISIBLE button, which
		// keeps its layout space.
		if (listType == Type.RELEASE && movie.canBuy()) {
			holder.buyButton.setBackgroundResource(R.drawable.buy_button);
			holder.buyButton.setText(R.string.buy_button);
			holder.buyButton.setTextColor(context.getResources().getColorStateList(R.color.movie_list_adapter_buy_button_color));
			if (movie.isWill()) {
				holder.buyButton.setBackgroundResource(R.drawable.movie_list_adapter_buy_button);
				holder.buyButton.setText(R.string.buy_button_text);
				holder.buyButton.setTextColor(context.getResources().getColorStateList(R.color.buy_button_color));
			}
		} else if (listType == Type.TYPE_COMING_SOON && movie.canBuy()) {
			holder.buyButton.setBackgroundResource(R.drawable.movie_list_adapter_buy_button);
			holder.buyButton.setText(R.string.buy_button_text);
			holder.buyButton.setTextColor(context.getResources().getColorStateList(R.color.buy_button_color));
		} else {
			holder.buyButton.setVisibility(View.INVISIBLE);
			holder.buyButton.setClickable(false);
		}

		holder.nameView.setText(movie.name);
		holder.remarksView.setText(movie.simple_remarks);
		// A value of 0 means no right-hand badge, which also clears any badge left on a recycled
		// row.
		int r3 = 0;
		String version = movie.getVersion();
		if(version != null){
			// Order matters because the checks use contains: "IMAX3D" also contains "3D", and
			// checking "3D" first would pick the plain 3D badge for it.
			if(version.contains("IMAX3D")){
				r3 = R.drawable.movie_list_adapter_drawable_4;
			}else if(version.contains("IMAX2D")){
				r3 = R.drawable.movie_list_adapter_drawable_1;
			}else if(version.contains("4D")){
				r3 = R.drawable.movie_list_adapter_drawable_2;
			}else if(version.contains("3D")){
				r3 = R.drawable.movie_list_adapter_drawable_3;
			}
		}
		holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, r3, 0);
		if(movie.hasActorSelection()){
			holder.actorIcon.setVisibility(View.GONE);
		}else{
			holder.actorIcon.setVisibility(View.GONE);
		}
		
		// With one news item only the first layout shows. With two or more, the first two are
		// shown and any beyond that are ignored.
		if(movie.recommended_news != null && movie.recommended_news.size() > 0){
			if(movie.recommended_news.size() == 1){
				setTagIcon(holder.news1Tag, movie.recommended_news.get(0).tag);
				holder.news1Title.setText(movie.recommended_news.get(0).title);
				holder.news1Layout.setVisibility(View.VISIBLE);
				holder.news2Layout.setVisibility(View.GONE);			
			}else if(movie.recommended_news.size() >= 2){
				setTagIcon(holder.news1Tag, movie.recommended_news.get(0).tag);
				holder.news1Title.setText(movie.recommended_news.get(0).title);
				setTagIcon(holder.news2Tag, movie.recommended_news.get(1).tag);
				holder.news2Title.setText(movie.recommended_news.get(1).title);
				holder.news1Layout.setVisibility(View.VISIBLE);
				holder.news2Layout.setVisibility(View.VISIBLE);
			}
		}else{
			holder.news1Layout.setVisibility(View.GONE);
			holder.news2Layout.setVisibility(View.GONE);
		
		}
		
		//演员超过3位时只显示前3位演员
		
		String[] actors= movie.actor.split("/");
		// With more than three actors only the first three are kept, so "A/B/C/D" becomes "A/B/C".
		// Three or fewer are shown as they are, unless the string equals the placeholder text.
		String actorStr = "";
		if(actors.length>3){
			actorStr = actors[0]+"/"+actors[1]+"/"+actors[2];
		}else{
			if(unknownActorText.equals(movie.actor)){
				actorStr = "";
			}else{
				actorStr = movie.actor;
			}
		}
		
		holder.actorView.setText(actorStr);
		// The font is loaded from assets on each bind.
		Typeface face = Typeface.createFromAsset(context.getAssets(), "AvenirNextCondensed.otf");
		holder.countView.setTypeface(face);
		// In RELEASE, a movie that isWill with a positive want count shows that count. Otherwise
		// the score is shown only when scoreCount exceeds 10. Above 10000 wants the icon and the
		// first label appear, so 12000 shows the icon while 500 gets the second label and no icon.
		if (listType == Type.RELEASE) {
			if (movie.isWill() && movie.wantcount > 0) {
				holder.countView.setText(StringUtils.formatNumberWithoutUnit(movie.wantcount));
				
				if(movie.wantcount > 10000){
					holder.wantIcon.setVisibility(View.VISIBLE);
					holder.countLabel.setText(context.getResources().getString(R.string.movie_list_adapter_count_label));
				}else{
					holder.countLabel.setText(context.getResources().getString(R.string.movie_list_adapter_count_label_2));
					holder.wantIcon.setVisibility(View.GONE);
				}
				holder.countView.setVisibility(View.VISIBLE);
				holder.countLabel.setVisibility(View.VISIBLE);
			} else {
				if (movie.scoreCount > 10) {
					holder.countView.setText(movie.getFilmScoreStr());
					holder.countLabel.setText(context.getResources().getString(R.string.count_label));
					holder.countView.setVisibility(View.VISIBLE);
					holder.countLabel.setVisibility(View.VISIBLE);
				} else {
					holder.countView.setVisibility(View.GONE);
					holder.countLabel.setVisibility(View.GONE);
				}
				holder.wantIcon.setVisibility(View.GONE);
			}
		} else {
			// Other list types always show the release date. With no wants, the count views become
			// INVISIBLE and keep their space.
			holder.dateView.setText(DateUtil.formatReleaseDate(movie.date));
			holder.dateView.setVisibility(View.VISIBLE);
			if (movie.wantcount > 0) {
				holder.countView.setText(StringUtils.formatNumberWithoutUnit(movie.wantcount));
				
				if(movie.wantcount > 10000){
					holder.wantIcon.setVisibility(View.VISIBLE);
					holder.countLabel.setText(context.getResources().getString(R.string.movie_list_adapter_count_label));
				}else{
					holder.countLabel.setText(context.getResources().getString(R.string.movie_list_adapter_count_label_2));
					holder.wantIcon.setVisibility(View.GONE);
				}
				holder.countView.setVisibility(View.VISIBLE);
				holder.countLabel.setVisibility(View.VISIBLE);
			} else {
				holder.wantIcon.setVisibility(View.GONE);
				holder.countView.setVisibility(View.INVISIBLE);
				holder.countLabel.setVisibility(View.INVISIBLE);
			}
		}

		ImageLoader.getInstance().displayImage(movie.poster_url, holder.posterView,imageOptions);
		// Points the row's shared click holder at this movie so buy, poster and news clicks act on
		// it.
		holder.clickHolder.setMovie(movie);

		// Only a prevue_status of exactly 1 shows the prevue icon.
		if (movie.prevue_status == 1) {
			holder.prevueIcon.setVisibility(View.VISIBLE);
		} else {
			holder.prevueIcon.setVisibility(View.GONE);
		}
	}

	public void setBtnClickListener(CustomBtnClickListener clickListener) {
		this.btnClickListener = clickListener;
	}

	public Movie getMovie(int position) {
		// May return the AdMovie entry when position is 3 and the ad row is present.
		return movies.get(position);
	}

	/**
	 * 电影列表
	 * @return
	 */
	public List<Movie> getMovies() {
		return movies;
	}

	/**
	 * 软广告数据更新
	 * @param ads
	 */
    public void setAdvertisements(List<Advertisement> ads) {
    	// Non-empty ads create the AdMovie lazily and replace its materials in place. Null or
    	// empty ads remove the entry, but only when it is currently in the list.
    	if(ads != null && !ads.isEmpty()){
    		if(adMovie == null){
    			adMovie = new AdMovie();
    		}
    		if (adMovie.mAdMaterial == null) {
    			adMovie.mAdMaterial = new ArrayList<Advertisement>(ads.size());
    		}
    		adMovie.mAdMaterial.clear();
    		adMovie.mAdMaterial.addAll(ads);
    		// Insertion only happens when the list already has at least 3 entries and lacks the
    		// ad. Otherwise the ads wait for a later addMovies call with isRefresh set.
    		insertAdMovie();
    		this.notifyDataSetChanged();
    	}else if(adMovie != null && movies.contains(adMovie)){
    		movies.remove(adMovie);
    		adMovie = null;
    		this.notifyDataSetChanged();
    	}
	}

    /**
     * 添加电影列表
     * @param newMovies
     * @param isRefresh
     */
	public void addMovies(List<Movie> newMovies, boolean isRefresh) {
		// New movies go after existing ones, including any ad row already present. For example, a
		// refresh of 10 movies on an empty list ends with the ad at index 3 and 11 entries.
		movies.addAll(newMovies);
		if(isRefresh){
			insertAdMovie();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 清空电影列表
	 */
	public void clearMovies() {
		// Drops the ad row along with the movies. adMovie itself is kept, so the next refresh can
		// insert it again.
		if(movies != null){
			movies.clear();
		}
	}
	
    @Override
    public int getCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public Object getItem(int position) {
        return getMovie(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the ad row is inserted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
    	Movie item =  movies.get(position);

    	// AdMovie entries are type 1 and everything else is type 0. Both values must stay below
    	// getViewTypeCount.
    	int type = item instanceof AdMovie ? 1:0;
    	return type;
    }
    
    private View createItemView(int position) {
    	int type = getItemViewType(position);
		View convertView = null;
		switch (type) {
		case 0:
			// A convert view of one type is only handed back for the same type, so each layout
			// matches the holder that getView expects.
			convertView = View.inflate(context, R.layout.adapter_movie_list,null);
			break;
		case 1:
			convertView = View.inflate(context, R.layout.adapter_movie_list_create_item_view,null);
			break;
		}
		return convertView;
    }
    
    static class InfomercialAdHolder{
    	//保存广告位的pager
    	PagingViewPager pager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (movies == null || movies.size() == 0) {
            return convertView;
        }
        
        // For the ad row, a new MovieInfomAdapter is built on every call. This re-inflates all ad
        // pages, and the pager instantiates them again, which sends fresh show reports.
        if (1 == getItemViewType(position)) {
        	InfomercialAdHolder adHolder;
        	if (convertView == null) {
        		convertView = createItemView(position);
        		adHolder = new InfomercialAdHolder();
        		adHolder.pager = (PagingViewPager)convertView.findViewById(R.id.pager);
        		convertView.setTag(adHolder);
        	}else{
        		adHolder = (InfomercialAdHolder)convertView.getTag();
        	}
        	PagingViewPager pager = adHolder.pager;
        	pager.setPagingEnabled(true);
        	pager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.pager_size));
            // The pages come from the adMovie field's materials, the same list setAdvertisements
            // refills in place.
            pager.setAdapter(new MovieInfomAdapter(context,adMovie.mAdMaterial,source));
        }else{
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = createItemView(position);
	            initViews(convertView, holder);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        // Movie rows are rebound on every call, whether the view is new or recycled.
	        bindView(holder, position);
        }
        
        return convertView;
    }
    
    @Override
    public int getViewTypeCount() {
    	// Two row types, matching the 0 and 1 returned by getItemViewType.
    	return 2;
    }
    
    /**
     * 将软广电影插入到列表第4位
     * @return 返回是否在列表中添加了软广电影数据
     */
    private boolean insertAdMovie(){
    	// Index 3 makes the ad the fourth row. With 5 movies, the entries at 3 and 4 move to 4 and
    	// 5; with 2 movies nothing is inserted and false is returned.
    	if(adMovie != null && adMovie.mAdMaterial != null){
    		if(!movies.contains(adMovie) && movies != null && movies.size() >= 3){
    			movies.add(3, adMovie);
    			return true;
    		}
    	}
    	return false;
    }
    
	/**
	 * Caches the row's child views so a recycled row skips findViewById. initViews fills it once
	 * per inflated row.
	 */
	public static class ViewHolder {
        ImageView wantIcon;
		TextView nameView = null;
        TextView remarksView = null;
        TextView actorView = null;
        TextView dateView = null;
        TextView countView = null;
        TextView buyButton = null;
        View detailTarget;

        
        ClickListenerHolder clickHolder;
        
        ImageView posterView = null;
        
        ImageView prevueIcon = null;
        TextView countLabel = null;
        
        ImageView actorIcon =null;
        
        RelativeLayout news1Layout;
        ImageView news1Tag = null;
        TextView news1Title = null;
        
        RelativeLayout news2Layout;
        ImageView news2Tag = null;
        TextView news2Title = null;
    }
}
