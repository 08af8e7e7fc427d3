/*
 * Builds the three pages of a movie detail pager and fills each page from an IMovieDetail the
 * first time that page is selected after it is created. instantiateItem inflates a page, stores
 * its views in fields and registers it with the scroll container. setMovieDetail and
 * onSelectedPageChanged then fill the selected page, and per-page loaded flags stop a second fill;
 * destroyItem clears those flags. The intro header needs the watch counts, which can arrive before
 * or after the intro rows, so setWatchMovieCount can add the header later. The comment page
 * fetches pages of comments through the data manager, and the list footer shows the loading state.
 */
package com.tencent.movieticket.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestGetComment;
import com.tencent.movieticket.data.cgi.ResponseWatchMovieCount;
import com.tencent.movieticket.data.movie.IMovieDetail;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.ScrollContiner;
import com.tencent.movieticket.view.ScrollItemInterface;
import com.tencent.movieticket.view.ScrollListView;
import com.tencent.movieticket.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for three fixed pages: 0 is the photo and video grid, 1 is the intro, 2 is the comment
 * list. Each page registers with the scroll container under its pager position, and its data is
 * filled in once each time the page is created.
 */
public class MovieDetailPagerAdapter
  extends PagerAdapter
{
  Activity activity;
  private View.OnClickListener buttonClickListener = null;
  CgiDataManager dataManager;
  View footerView;
  private boolean gridLoaded = false;
  MovieDetailGridAdapter gridAdapter;
  private TextView gridCountText;
  private GridView gridView;
  ArrayList gridItems;
  ArrayList gridRecommendations;
  private View gridEmptyView;
  private boolean introLoaded = false;
  private int introHeaderIndex = 0;
  private LinearLayout introContainer;
  private ScrollTextView introPage;
  private boolean commentLoaded = false;
  CommentListAdapter commentAdapter;
  ScrollListView commentListView;
  private View footerProgress;
  private TextView footerText;
  
  /**
   * Only stores its arguments; no views exist until instantiateItem runs, so the update methods
   * return early or skip work until then. isBooking decides which listener and icons the wish
   * button in the intro header gets.
   */
  public MovieDetailPagerAdapter(Activity activity, CgiDataManager dataManager, ScrollContiner scrollContainer, String movieId, boolean isBooking)
  {
    this.activity = activity;
    this.dataManager = dataManager;
    inflater = LayoutInflater.from(activity);
    this.scrollContainer = scrollContainer;
    this.movieId = movieId;
    this.isBooking = isBooking;
  }
  
  private View createCommentPage(ViewGroup parent)
  {
    // A new adapter replaces the old one each time the page is created, so comments already
    // fetched are lost and are fetched again when the page is filled.
    commentAdapter = new CommentListAdapter(activity);
    commentListView = ((ScrollListView)inflater.inflate(R.layout.adapter_movie_detail_pager_comment_list_view, parent, false));
    View header = inflater.inflate(R.layout.adapter_movie_detail_pager_create_comment_page, commentListView, false);
    View writeButton = header.findViewById(2131230948);
    // The header and the footer are added before setAdapter because older ListView versions reject
    // header or footer views added after an adapter is set.
    commentListView.addHeaderView(header);
    // createFooterView adds the footer to the commentListView field, so that field must be
    // assigned first, as it is above.
    createFooterView(commentListView);
    commentListView.setAdapter(commentAdapter);
    // Registered under index 2, the page's pager position, matching how the grid (0) and intro (1)
    // pages register.
    scrollContainer.addItem((ScrollItemInterface)commentListView, 2);
    writeButton.setOnClickListener(new CommentWriteClickListener(this));
    return commentListView;
  }
  
  private View createGridPage(ViewGroup parent)
  {
    ScrollTextView page = (ScrollTextView)inflater.inflate(R.layout.adapter_movie_detail_pager_create_grid_page, parent, false);
    gridView = ((GridView)page.findViewById(2131230950));
    gridCountText = ((TextView)page.findViewById(2131230949));
    gridEmptyView = page.findViewById(2131230951);
    gridAdapter = new MovieDetailGridAdapter(activity, gridView);
    gridView.setAdapter(gridAdapter);
    gridView.setOnItemClickListener(new GridItemClickListener(this));
    // Returns an empty grid; stills and videos are bound later by updateGridPage once the page is
    // selected and the detail is known.
    scrollContainer.addItem((ScrollItemInterface)page, 0);
    return page;
  }
  
  /**
   * Inflates only the empty container; the rows are appended later by updateIntroPage, and the
   * header is inserted by addMovieHeader.
   */
  private View createIntroPage(ViewGroup parent)
  {
    introPage = ((ScrollTextView)inflater.inflate(R.layout.adapter_movie_detail_pager_intro_page, parent, false));
    introContainer = ((LinearLayout)introPage.findViewById(2131230947));
    scrollContainer.addItem((ScrollItemInterface)introPage, 1);
    return introPage;
  }
  
  /**
   * Needs movieDetail to be set, and both callers check it first. Any exception thrown while
   * building rows is caught and logged, so the page can stay partly filled.
   */
  private void updateIntroPage()
  {
    L.D("MovieDetailPagerAdapter", "setIntroPageData");
    if (introContainer == null) {
      return;
    }
    try
    {
      // Records the child count before any row is added, so a header built later is inserted above
      // the rows. For example, if the layout already holds 1 child, the index is 1 and the header
      // lands just before the rating row.
      introHeaderIndex = introContainer.getChildCount();
      // The header is added here only if the counts have already arrived; otherwise
      // setWatchMovieCount inserts it later at introHeaderIndex.
      if (watchMovieCount != null) {
        addMovieHeader(introContainer, movieDetail);
      }
      // Skips the rating row when the score is empty, "0" or "0.0"; a score such as "7.5" gets the
      // row.
      if ((!TextUtils.isEmpty(movieDetail.getScore())) && (!"0".equals(movieDetail.getScore())) && (!"0.0".equals(movieDetail.getScore()))) {
        addRatingRow(introContainer, movieDetail.getScore());
      }
      addInfoRow(introContainer, 2131296448, movieDetail.getDirector(), 0);
      addInfoRow(introContainer, 2131296450, movieDetail.getActor(), 0);
      addInfoRow(introContainer, 2131296452, movieDetail.getTags(), 0);
      addInfoRow(introContainer, 2131296454, movieDetail.getCountry(), 0);
      addInfoRow(introContainer, 2131296456, movieDetail.getLongs(), 0);
      String releaseDate = movieDetail.getDate();
      if (!TextUtils.isEmpty(releaseDate))
      {
        // The release date row is added only if formatting gives a non-empty string, so an
        // unparsable date drops the row instead of showing "--".
        String formattedDate = DateFormatUtils.formatDate(releaseDate, activity.getString(2131296273), activity.getString(2131296274), activity.getString(2131296275));
        if (!TextUtils.isEmpty(formattedDate)) {
          addInfoRow(introContainer, 2131296458, formattedDate, 0);
        }
      }
      // -1 lays the last row out vertically
      addInfoRow(introContainer, 2131296459, movieDetail.getDetail(), -1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      L.D("MovieDetailPagerAdapter", "setIntroPageData:" + e.toString());
    }
  }
  
  /**
   * A mode of -1 turns the row vertical and pads the label from the value; any other mode keeps
   * the layout's own arrangement. An empty or null value is shown as "--".
   */
  private void addInfoRow(ViewGroup parent, int labelRes, String value, int mode)
  {
    LinearLayout row = (LinearLayout)inflater.inflate(R.layout.adapter_movie_detail_pager, parent, false);
    TextView labelText = (TextView)row.findViewById(2131230802);
    TextView valueText = (TextView)row.findViewById(2131230799);
    if (mode == -1)
    {
      labelText.setPadding(0, 0, 0, 6);
      row.setPadding(0, activity.getResources().getDimensionPixelSize(2131165223), 0, 0);
      // 1 is LinearLayout.VERTICAL, so the label sits above the text, which suits the long
      // description.
      row.setOrientation(1);
    }
    labelText.setText(activity.getString(labelRes));
    valueText.setText(TextUtils.isEmpty(value) ? "--" : value);
    parent.addView(row);
  }
  
  /**
   * Converts a score out of 10 into stars: "8.6" parses to 8.6 and sets 4.3 of 5 stars. An
   * unparsable score leaves the value at 0, which shows no stars, but the raw text is still
   * displayed.
   */
  private void addRatingRow(ViewGroup parent, String score)
  {
    View view = inflater.inflate(R.layout.adapter_movie_detail_pager_add_rating_row, parent, false);
    RatingBar ratingBar = (RatingBar)view.findViewById(2131230797);
    ratingBar.setMax(10);
    ratingBar.setNumStars(5);
    ratingBar.setStepSize(0.1F);
    float value = 0.0F;
    try
    {
      value = Float.valueOf(score);
    }
    catch (Exception e) {}
    // the score is out of 10, the bar shows 5 stars
    ratingBar.setRating(value * 0.5F);
    L.D("MovieDetailPagerAdapter", "setRating:" + value * 0.5F);
    ((TextView)view.findViewById(2131230811)).setText(score);
    parent.addView(view);
  }
  
  /**
   * Needs watchMovieCount to be non-null because it calls hasUserStatus, and both callers check
   * this. Assigning scoreText marks that a header exists, which setWatchMovieCount uses to avoid
   * adding a second header.
   */
  private void addMovieHeader(LinearLayout parent, IMovieDetail detail)
  {
    // Only the container's bottom padding changes; the other sides keep their current values.
    parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), activity.getResources().getDimensionPixelSize(2131165220));
    LinearLayout header = (LinearLayout)inflater.inflate(R.layout.adapter_movie_detail_pager_add_movie_header, parent, false);
    TextView dateText = (TextView)header.findViewById(2131230803);
    scoreText = ((TextView)header.findViewById(2131230804));
    wishIcon = ((TextView)header.findViewById(2131230806));
    wishText = ((TextView)header.findViewById(2131230807));
    likeIcon = ((TextView)header.findViewById(2131230809));
    likeText = ((TextView)header.findViewById(2131230810));
    wishButton = header.findViewById(2131230805);
    rateButton = header.findViewById(2131230808);
    if (isBooking)
    {
      wishButton.setOnClickListener(ownWishClickListener);
      wishIcon.setBackgroundResource(R.drawable.wish_icon);
      wishText.setText(2131296471);
    }
    else
    {
      // Uses the listener from setWishClickListener as it is at this moment. A listener set later
      // does not reach a header that is already built.
      wishButton.setOnClickListener(buttonClickListener);
    }
    rateButton.setOnClickListener(rateClickListener);
    String releaseDate = movieDetail.getDate();
    if (!TextUtils.isEmpty(releaseDate))
    {
      String formattedDate = DateFormatUtils.formatDate(releaseDate, activity.getString(2131296273), activity.getString(2131296274), activity.getString(2131296275));
      if (!TextUtils.isEmpty(formattedDate)) {
        dateText.setText(activity.getString(2131296467, new Object[] { formattedDate }));
      } else {
        dateText.setText("");
      }
    }
    else
    {
      dateText.setText("");
    }
    updateScoreText();
    // With a user status, the wish icon follows the wish flag when booking and likeStatus
    // otherwise, and the like icon follows the like flag. Without one, both icons get their
    // default images.
    if (watchMovieCount.hasUserStatus())
    {
      if (isBooking) {
        updateWishIcon();
      } else {
        refreshWishIcon();
      }
      updateLikeIcon();
    }
    else
    {
      if (isBooking) {
        wishIcon.setBackgroundResource(R.drawable.wish_icon);
      } else {
        wishIcon.setBackgroundResource(R.drawable.btn_home_normal);
      }
      likeIcon.setBackgroundResource(R.drawable.like_icon);
    }
    // Inserting at the recorded index keeps the header above the detail rows even when it is built
    // after them.
    parent.addView(header, introHeaderIndex);
  }
  
  /**
   * Shared by the header builder, updateScoreText and the icon updaters. Each of these checks it
   * for null, except addMovieHeader, whose callers check it.
   */
  ResponseWatchMovieCount watchMovieCount;
  private ScrollContiner scrollContainer;
  private final String logTag = "MovieDetailPagerAdapter";
  private LayoutInflater inflater;
  private Handler handler = new Handler();
  IMovieDetail movieDetail;
  String movieId = "";
  private View.OnClickListener rateClickListener = new RateClickListener(this);
  private View.OnClickListener ownWishClickListener = new WishClickListener(this);
  boolean isBooking = true;
  /**
   * Starts at 1 so that a detail set before any page change fills the intro page.
   */
  private int selectedPage = 1;
  private final String pageSize = "20";
  /**
   * True from showLoadingFooter until one of the other footer states is shown.
   */
  boolean commentLoading = false;
  boolean hasMoreComments = true;
  int commentOffset = 0;
  View.OnClickListener extraClickListener = null;
  private TextView wishIcon = null;
  private TextView wishText = null;
  private View wishButton = null;
  private TextView likeIcon = null;
  private TextView likeText = null;
  private View rateButton = null;
  private TextView scoreText = null;
  /**
   * -1 until setLikeStatus is called; refreshWishIcon maps -1, 0 and 1 to icons.
   */
  private int likeStatus = -1;
  
  /**
   * Does nothing until a header exists and counts are known. A wish flag of "0" shows the default
   * wish icon; any other value, including null, shows the other one.
   */
  public void updateWishIcon()
  {
    if ((wishIcon != null) && (wishText != null) && (watchMovieCount != null))
    {
      if ("0".equals(watchMovieCount.getWishFlag())) {
        wishIcon.setBackgroundResource(R.drawable.wish_icon);
      } else {
        wishIcon.setBackgroundResource(R.drawable.bigin_sire);
      }
    }
  }
  
  /**
   * Only a like flag of exactly "1" shows the liked icon; every other value, including null, shows
   * the default.
   */
  public void updateLikeIcon()
  {
    if ((likeIcon != null) && (likeText != null) && (watchMovieCount != null))
    {
      if ("1".equals(watchMovieCount.getLikeFlag())) {
        likeIcon.setBackgroundResource(R.drawable.movie_detail_pager_adapter_like_icon);
      } else {
        likeIcon.setBackgroundResource(R.drawable.like_icon);
      }
    }
  }
  
  public void setWishClickListener(View.OnClickListener listener)
  {
    buttonClickListener = listener;
  }
  
  /**
   * Only stores the status; the icon changes at the next refreshWishIcon call.
   */
  public void setLikeStatus(int status)
  {
    likeStatus = status;
  }
  
  @Override
  public int getCount()
  {
    return 3;
  }
  
  /**
   * Returns early if the grid page has not been created or no detail is set. Stills and videos go
   * to the grid adapter, the count text shows the video count then the still count, and when both
   * lists are empty or null the grid is swapped for the empty view. The posters are kept in
   * gridRecommendations.
   */
  final void updateGridPage()
  {
    L.D("MovieDetailPagerAdapter", "setGridPageData");
    if ((gridAdapter == null) || (movieDetail == null)) {
      return;
    }
    try
    {
      gridItems = movieDetail.getStills();
      gridRecommendations = movieDetail.getPosters();
      List videos = movieDetail.getVideos();
      gridAdapter.setData(gridItems, videos);
      if ((gridCountText != null) && (videos != null) && (gridItems != null)) {
        gridCountText.setText(activity.getString(2131296327, new Object[] { Integer.valueOf(videos.size()), "   |   ", Integer.valueOf(gridItems.size()) }));
      }
      // A null list counts as 0 here, so null stills and null videos together still show the empty
      // view.
      int itemCount = gridItems != null ? gridItems.size() : 0;
      int videoCount = videos != null ? videos.size() : 0;
      if ((itemCount == 0) && (videoCount == 0) && (gridEmptyView != null) && (gridView != null))
      {
        gridEmptyView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
      }
    }
    catch (Exception e)
    {
      L.D("MovieDetailPagerAdapter", "setGridPageData:" + e.toString());
      e.printStackTrace();
    }
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    View view;
    // getCount is 3, so positions are 0 to 2, and every other value falls into the comment branch.
    // Each call builds new views and overwrites the page's fields.
    if (position == 0) {
      view = createGridPage(container);
    } else if (position == 1) {
      view = createIntroPage(container);
    } else {
      view = createCommentPage(container);
    }
    container.addView(view);
    return view;
  }
  
  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
    // Clearing the loaded flag makes the page refill when it is created again and selected.
    if (position == 0) {
      gridLoaded = false;
    } else if (position == 1) {
      introLoaded = false;
      // Clearing scoreText lets setWatchMovieCount add a header again after the intro page is
      // re-created.
      scoreText = null;
    } else {
      commentLoaded = false;
    }
  }
  
  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
  
  /**
   * Needs the comment page to exist, because it reads commentAdapter. The offset is the number of
   * comments already in the adapter, so after 20 comments the next request asks for offset "20"
   * with page size "20". The reply is handled by CommentLoadCallback.
   */
  public void loadComments()
  {
    showLoadingFooter();
    String offset = "" + commentAdapter.getCount();
    RequestGetComment request = new RequestGetComment(movieId, offset, "20");
    dataManager.getComment(request, new CommentLoadCallback(this));
  }
  
  /**
   * Each footer state checks getFooterViewsCount, so it does nothing if no footer is attached. The
   * footer is enabled only in the load-more state, which means its click listener can start a
   * fetch only then.
   */
  private void showLoadingFooter()
  {
    commentLoading = true;
    if (commentListView.getFooterViewsCount() > 0)
    {
      footerProgress.setVisibility(View.GONE);
      footerText.setText(2131296293);
      footerProgress.setVisibility(View.VISIBLE);
      footerView.setEnabled(false);
    }
  }
  
  final void showLoadMoreFooter()
  {
    commentLoading = false;
    if (commentListView.getFooterViewsCount() > 0)
    {
      footerText.setText(2131296292);
      footerProgress.setVisibility(View.GONE);
      footerView.setEnabled(true);
    }
  }
  
  final void showNoMoreFooter()
  {
    commentLoading = false;
    if (commentListView.getFooterViewsCount() > 0)
    {
      footerText.setText(2131296294);
      footerProgress.setVisibility(View.GONE);
      footerView.setEnabled(false);
    }
  }
  
  final void showErrorFooter()
  {
    commentLoading = false;
    if (commentListView.getFooterViewsCount() > 0)
    {
      footerText.setText(2131296295);
      footerProgress.setVisibility(View.GONE);
      footerView.setEnabled(false);
    }
  }
  
  /**
   * Must run after commentListView is assigned, since the footer is added to that field and not to
   * parent.
   */
  public View createFooterView(ViewGroup parent)
  {
    footerView = inflater.inflate(R.layout.activity_waiting_pay_order, parent, false);
    footerProgress = footerView.findViewById(2131230786);
    footerText = ((TextView)footerView.findViewById(2131230787));
    footerView.setOnClickListener(new FooterClickListener(this));
    commentListView.addFooterView(footerView);
    return footerView;
  }
  
  /**
   * Creates a data manager from the application context if none was passed in, then requests the
   * first page.
   */
  final void updateCommentPage()
  {
    L.D("MovieDetailPagerAdapter", "setCommentPageData");
    if (dataManager == null) {
      dataManager = new CgiDataManager(activity.getApplicationContext());
    }
    loadComments();
  }
  
  /**
   * Always records the page, but fills it only once a detail is set; until then, setMovieDetail
   * fills the selected page when the detail arrives. The grid and comment fills run 300 ms later
   * through the handler, while the intro fills at once. Each flag is set right after posting, so
   * quickly selecting the page again does not queue a second fill.
   */
  public void onSelectedPageChanged(int page)
  {
    L.D("MovieDetailPagerAdapter", "onSelectedPageChanged:" + page);
    selectedPage = page;
    if (movieDetail == null) {
      return;
    }
    // each page is filled only once per creation, the first time it is shown
    switch (selectedPage)
    {
    case 0: 
      if (!gridLoaded)
      {
        handler.postDelayed(new GridLoadRunnable(this), 300L);
        gridLoaded = true;
      }
      break;
    case 1: 
      if (!introLoaded)
      {
        updateIntroPage();
        introLoaded = true;
      }
      break;
    case 2: 
      if (!commentLoaded)
      {
        handler.postDelayed(new CommentLoadRunnable(this), 300L);
        commentLoaded = true;
      }
      break;
    default: 
      break;
    }
  }
  
  public void setExtraClickListener(View.OnClickListener listener)
  {
    extraClickListener = listener;
  }
  
  /**
   * Adds the header late only when the intro is filled, has no header yet (scoreText is null), and
   * has a container and a detail. If the intro is not yet filled, updateIntroPage adds the header
   * itself.
   */
  public void setWatchMovieCount(ResponseWatchMovieCount count)
  {
    watchMovieCount = count;
    if ((count != null) && introLoaded && (scoreText == null) && (introContainer != null) && (movieDetail != null)) {
      addMovieHeader(introContainer, movieDetail);
    }
  }
  
  /**
   * Fills only the page selected now, without the 300 ms delay used on page changes; the other
   * pages are filled when they are selected.
   */
  public void setMovieDetail(IMovieDetail detail)
  {
    L.D("MovieDetailPagerAdapter", "setMovieDetailData");
    movieDetail = detail;
    if (movieDetail == null) {
      return;
    }
    switch (selectedPage)
    {
    case 0: 
      if (!gridLoaded)
      {
        updateGridPage();
        gridLoaded = true;
      }
      break;
    case 1: 
      if (!introLoaded)
      {
        updateIntroPage();
        introLoaded = true;
      }
      break;
    case 2: 
      if (!commentLoaded)
      {
        updateCommentPage();
        commentLoaded = true;
      }
      break;
    default: 
      break;
    }
  }
  
  public void updateScoreText()
  {
    // Shows nothing until both the header's score view and the counts exist.
    if ((scoreText != null) && (watchMovieCount != null) && (activity != null)) {
      scoreText.setText(activity.getString(2131296468, new Object[] { watchMovieCount.getTotal() }));
    }
  }
  
  /**
   * Resets the data manager and empties the adapter before fetching, so loadComments computes
   * offset 0. Exceptions are printed and swallowed, for example if the comment page was never
   * created.
   */
  public void reloadComments()
  {
    try
    {
      dataManager.reset(false);
      commentAdapter.clear();
      commentOffset = 0;
      hasMoreComments = true;
      commentLoading = false;
      loadComments();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void refreshWishIcon()
  {
    if ((wishIcon == null) || (wishText == null)) {
      return;
    }
    // -1 and 1 show the same normal icon, and 0 shows the pressed one; any other value leaves the
    // icon as it is.
    switch (likeStatus)
    {
    case -1: 
      wishIcon.setBackgroundResource(R.drawable.btn_home_normal);
      break;
    case 0: 
      wishIcon.setBackgroundResource(R.drawable.btn_home_press);
      break;
    case 1: 
      wishIcon.setBackgroundResource(R.drawable.btn_home_normal);
      break;
    default: 
      break;
    }
  }
}
