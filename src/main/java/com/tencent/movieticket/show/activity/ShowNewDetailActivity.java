/*
 * Shows the detail page of one show item, whose online id arrives in the launching intent.
 * onCreate wires every view, then loadDetail fetches the item asynchronously; on success the
 * response is kept in detailInfo and itemInfo, bindItemDetail fills the page and the buy button,
 * and submitWish fetches the user's wish or collect label, which updateLabelStatus maps onto the
 * two mutually exclusive toggles. All clicks go through onClick, and buying, wishing and
 * collecting first require a logged-in user. Tapping a tour entry reloads the same activity for
 * another online id, replacing the shared item fields while onlineId keeps the id the page was
 * opened with.
 */
package com.tencent.movieticket.show.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmImageActivity;
import com.tencent.movieticket.business.homepage.HomeADBanner;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.utils.AlarmUtils;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.business.view.ShareShowDetailView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.net.show.ShowItemDeatilInfoResponse;
import com.tencent.movieticket.net.show.ShowItemDetailInfoRequest;
import com.tencent.movieticket.net.show.ShowWishCollectRequest;
import com.tencent.movieticket.net.show.ShowWishCollectResponse;
import com.tencent.movieticket.net.show.ShowWishCollectStatusAddRequest;
import com.tencent.movieticket.net.show.ShowWishCollectStatusRemoveRequest;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tencent.movieticket.show.ShowReportHelper;
import com.tencent.movieticket.show.adapter.ShowStillAdapter;
import com.tencent.movieticket.show.controller.detail.ShowTourController;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowMyLabelStatus;
import com.tencent.movieticket.show.util.ShowImageOptionsUtil;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PagerScrollView;
import com.tencent.movieticket.view.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

public class ShowNewDetailActivity extends ShowBaseActivity{

	/**
	 * Passed to gotoLogin by the buy, wish and collect handlers whenever no user is logged in.
	 */
	private static final int REQUEST_CODE_LOGIN = 1000; 
	
    /**
     * Online id read from the intent in onCreate; tour clicks load other ids without changing it,
     * so the traffic control dialog always gets this first id.
     */
    String onlineId;

	TextView titleTop;
	private ImageButton backButtonTop;
	private ImageButton shareButtonTop;
	private ImageButton backButton, shareButton;
	private View headerView;
	private PagerScrollView scrollView;
	private ImageButton playButton;
	private TextView titleText, priceText, descriptionLink;
	private TextView selectSeatTag, realNameTag, presaleTag;
	private LinearLayout tipLayout;
	private TextView tipText;
	private TextView showTimeText, durationText, venueNameText, venueAddressText;
	LinearLayout ticketAreaLayout;
	private RecyclerView stillList;
	private LinearLayout stillContainer;
	private TextView stillTitle, introText;
	private ShowStillAdapter stillAdapter;
	private ShowTourController tourController;
	private LinearLayout shopGuideLayout;
	private LinearLayout activitiesLayout, activitiesEmptyView;
	private HomeADBanner adBanner;
	private Button buyButton;
	private ShowMyLabelStatus labelStatus;
	private View wishView;  // 想看
	private View collectView;  // 喜欢
	private TextView collectText;
	private ImageView collectIcon, wishIcon, wishCountIcon;
	ImageView posterImage;
	ImageView posterBlur;
	/**
	 * Item last bound by bindItemDetail; it stays null until the first successful load, which is
	 * why the poster, buy and description clicks check it before use.
	 */
	private ShowItemDetailInfo.ItemDetalInfoItem currentItem;
	private View ticketAreaView;
	/**
	 * Same item as currentItem, but assigned in the response handler just before binding; the
	 * trailer, still and image screens receive it.
	 */
	ShowItemDetailInfo.ItemDetalInfoItem itemInfo;
	private TorvitorDialog loadingDialog;
	NetLoadingView loadingView;
	/**
	 * Whole response data of the latest successful load; null before then, and checked by the
	 * share, wish and collect paths before they read ItemInfo.
	 */
	ShowItemDetailInfo detailInfo;
	/**
	 * Created lazily on the first share tap and then reused for every later share from this
	 * activity.
	 */
	private BaseShareListener shareListener;

	/**
	 * Stores the online id under the same extra key that onCreate reads back, then starts the
	 * screen through the animated start helper.
	 */
	public static void start(Context context, String onlineId) {
		Intent intent = new Intent(context, ShowNewDetailActivity.class);
		intent.putExtra("show_detail_item_online_id", onlineId);
		AnimaUtils.startActivityWithAnim(context,intent);
	}

	  /**
	   * Numeric status codes 1 to 7 that onClick and updateBuyButton compare with the item's
	   * itemStatus through each constant's index.
	   */
	  public enum ItemStatus {
		      UnSell(1),
			  Selling(2),
			  PreSell(3),
			  PreArrange(4),
			  Shakedown(5),
			  EmptySite(6),
			  Overdue(7);
				private int index;

		  ItemStatus(int index){
		         this.index = index;
		       }

		}


	/**
	 * Single click handler for every view registered in initViews, dispatched by view id after the
	 * two instrumentation calls record the tap.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
        case R.id.common_button_back:
        	TCAgent.onEvent(ShowNewDetailActivity.this, ShowReportHelper.LabelId.SHOW_DETAIL_BACK);
            finish();
            break;
        case R.id.common_button_share:
        	shareDetail(detailInfo);
            break;
        case R.id.item_poster_image:
        	// The full-size poster dialog opens only when an item is bound and has a poster URL;
        	// tapping the image in the dialog closes it.
        	if (currentItem!=null && !TextUtils.isEmpty(currentItem.getPosterUrl())) {
				loadingDialog.showImageDialog(currentItem.getPosterUrl(),
						new TorvitorDialog.ShowStillDialogListener() {

							@Override
							public void onImageClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
            }
			break;
		case R.id.item_play_button:
			// The play button passes 0 and the stills title passes 1 to the same trailer screen,
			// each with the loaded item.
			ShowTrailerActivity.start(ShowNewDetailActivity.this, 0, itemInfo);
			break;
		case R.id.item_still_title:
			ShowTrailerActivity.start(ShowNewDetailActivity.this, 1, itemInfo);
			break;
		case R.id.common_buy_button:
			if (currentItem!=null) {
				TCAgent.onEvent(ShowNewDetailActivity.this, ShowReportHelper.LabelId.SHOW_DETAIL_BUY);
				// Status 5 (Shakedown) opens its dialog activity, statuses 1, 6 and 7 ignore the
				// tap, and 2, 3 and 4 go on to onBuyClick; for example itemStatus 3 reaches
				// onBuyClick with the item's voteType.
				if (currentItem.itemStatus==ItemStatus.Shakedown.index) {
					startActivity(new Intent(ShowNewDetailActivity.this, ShowDetailShakedownDialogActivity.class));
				} else if(currentItem.itemStatus==ItemStatus.UnSell.index || 
						  currentItem.itemStatus == ItemStatus.EmptySite.index ||
						  currentItem.itemStatus == ItemStatus.Overdue.index) {
					// do nothing 
				} else {
					onBuyClick(currentItem.voteType);
				}
			}
			break;
		case R.id.item_description_info_link:
			// The summary screen opens only when the item carries a description URL for the app.
			if (currentItem!=null && !TextUtils.isEmpty(currentItem.descriptionForAppUrl)) {
				ShowDetailSummaryActivity.start(this, currentItem.descriptionForAppUrl);
			}
			break;
			
		case R.id.wish_layout:
			onWishClick();
			break;
		case R.id.collect_layout:
			onCollectClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set and initViews run before requestDetail, because loadDetail
		// immediately uses loadingView and the bind step writes into the looked-up views.
		setContentView(R.layout.activity_show_detail_new);
		onlineId = getIntent().getStringExtra("show_detail_item_online_id");
		initViews();
		requestDetail(onlineId);
	}

	private void initViews() {

		// The translucent dialog is used here only to show the full-size poster image.
		loadingDialog = new TorvitorDialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		// The loading view stays hidden until loadDetail shows it for a request.
		loadingView = new NetLoadingView(this, R.id.item_detail_progress_bar);
		loadingView.hide();

		headerView = findViewById(R.id.common_title_background);
		// These lookups are scoped to the header; backButton and shareButton below look up the
		// same ids across the whole content view, and the click listeners are set on those.
		backButtonTop = (ImageButton) headerView.findViewById(R.id.common_button_back);
		shareButtonTop = (ImageButton) headerView.findViewById(R.id.common_button_share);
		titleTop = (TextView) headerView.findViewById(R.id.detail_header_title);

		final View sequenceView = (View) headerView.findViewById(R.id.sequence_view);
		// The header background and title start fully transparent; the scroll listener fades them
		// in as the page scrolls.
		sequenceView.setAlpha(0);
		titleTop.setAlpha(0);

		backButton = (ImageButton) findViewById(R.id.common_button_back);
		shareButton = (ImageButton) findViewById(R.id.common_button_share);
		scrollView = (PagerScrollView) findViewById(R.id.item_scroll_view);
		scrollView.scrollTo(0, 0);
		posterBlur = (ImageView) findViewById(R.id.item_poster_blur);
		posterImage = (ImageView) findViewById(R.id.item_poster_image);
		playButton = (ImageButton) findViewById(R.id.item_play_button);
		titleText = (TextView) findViewById(R.id.item_title_text);
		selectSeatTag = (TextView) findViewById(R.id.item_select_seat_text);
		realNameTag = (TextView) findViewById(R.id.item_real_name_text);
		presaleTag = (TextView) findViewById(R.id.item_presale_text);
		priceText = (TextView) findViewById(R.id.item_price_text);
		wishView = findViewById(R.id.wish_layout);
		collectView = findViewById(R.id.collect_layout);
		collectText = (TextView) findViewById(R.id.collect_text);
		wishCountIcon = (ImageView) findViewById(R.id.collect_icon_normal);
		wishIcon = (ImageView) wishView.findViewById(R.id.wish_icon_normal);
		collectIcon = (ImageView) collectView.findViewById(R.id.collect_icon_checked);
		tipLayout = (LinearLayout) findViewById(R.id.item_xiaobianshuo_layout);
		tipText = (TextView) findViewById(R.id.item_xiaobianshuo_text);
		showTimeText = (TextView) findViewById(R.id.item_show_time_text);
		durationText = (TextView) findViewById(R.id.item_duration_text);
		ticketAreaLayout = (LinearLayout) findViewById(R.id.item_ticket_area_layout);
		ticketAreaView = (View) findViewById(R.id.item_ticket_area_view);
		venueNameText = (TextView) findViewById(R.id.item_venue_name_text);
		venueAddressText = (TextView) findViewById(R.id.item_venue_address_text);
		// The tour section is driven by its own controller, which receives its data from
		// bindItemDetail and reports taps through the listener set below.
		tourController = new ShowTourController(this, findViewById(R.id.item_tour_layout));
		activitiesEmptyView = (LinearLayout) findViewById(R.id.item_activity_empty_view);
		activitiesLayout = (LinearLayout) findViewById(R.id.item_activity_list_layout);
		stillContainer = (LinearLayout) findViewById(R.id.item_still_layout);
		stillTitle = (TextView) findViewById(R.id.item_still_title);
		introText = (TextView) findViewById(R.id.item_description_info_text);
		descriptionLink = (TextView) findViewById(R.id.item_description_info_link);
		stillList = (RecyclerView) findViewById(R.id.item_still_recycler_view);
		// Stills scroll horizontally in a single row.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		stillList.setLayoutManager(layoutManager);
		stillAdapter = new ShowStillAdapter(this);
		stillList.setAdapter(stillAdapter);
		shopGuideLayout = (LinearLayout) findViewById(R.id.item_shop_guide_list_layout);
		adBanner = new HomeADBanner(this, (ViewGroup) findViewById(R.id.item_ad_view));
		buyButton = (Button) findViewById(R.id.common_buy_button);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		posterImage.setOnClickListener(this);
		playButton.setOnClickListener(this);
		wishView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		stillTitle.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		descriptionLink.setOnClickListener(this);
		// A tour tap reloads this same screen for another online id, replacing detailInfo,
		// itemInfo and currentItem and rebinding every section.
		tourController.setOnItemClickListener(new ShowTourController.ItemClickListener() {

			@Override
			public void onItemClick(String itemOnlineId) {
				TCAgent.onEvent(ShowNewDetailActivity.this, ShowReportHelper.LabelId.SHOW_DETAIL_TOUR);
				requestDetail(itemOnlineId);
			}
		});
		// Opens the image viewer at the tapped still, passing the whole loaded item rather than
		// only the image list.
		stillAdapter.setOnItemClickListener(new ShowStillAdapter.ShowStillItemClickListener() {

			@Override
			public void onClick(int position) {
				FilmImageActivity.start(ShowNewDetailActivity.this, itemInfo, position);
			}
		});
		scrollView.setOnScrollListener(new PagerScrollView.OnScrollListener() {

			@Override
			public void onScrollChanged(int scrollY, int endY, int statusBarHeight) {
				// Header alpha is three times the scroll offset divided by the distance between
				// endY and the status bar height, capped at 1; for example endY 700 and status bar
				// 100 give 600, so scrollY 100 yields 0.5 and scrollY 200 or more yields full
				// opacity.
				float f = (float) (3.0f * scrollY) / Math.abs(endY - statusBarHeight);
				if (f > 1) {
					f = 1;
				}
				sequenceView.setAlpha(f);
				titleTop.setAlpha(f);
			}
		});

	}

	/**
	 * Delegates to loadDetail; both the first load in onCreate and tour taps go through here.
	 */
	private void requestDetail(String onlineId) {
		loadDetail(onlineId);
	}
	 
	/**
	 * Without a login it opens the login screen and stops; otherwise voteType 2 or 3 leads to
	 * ShowUnSelectedSeatActivity and any other value, for example 1, to ShowChooseSectionActivity,
	 * both receiving detailInfo.ItemInfo under the same extra key.
	 */
	private void onBuyClick(int voteType) {
		if (!isLoggedIn()) {
			gotoLogin(REQUEST_CODE_LOGIN);
			return;
		} else {
			if(voteType != 2 && voteType != 3) {
		    	Intent intent = new Intent(this, ShowChooseSectionActivity.class);
		    	intent.putExtra("show_section_item", detailInfo.ItemInfo);
		    	startActivity(intent);
			} else {
				Intent intent = new Intent(this , ShowUnSelectedSeatActivity.class);
				intent.putExtra("show_section_item", detailInfo.ItemInfo);
				startActivity(intent);
			}
		}
			
	} 

	/**
	 * Opens the login and register screen through its static start helper.
	 */
	private void gotoLogin(int code) {
		LoginAndRegisterActivity.start(this);
	}

	/**
	 * Asks for the user's wish or collect label on this item, sending the item id with the user
	 * id, and only when logged in; the callback hides the loading view again, then applies the
	 * label or shows the request-failed state.
	 */
	private void submitWish(ShowItemDetailInfo.ItemDetalInfoItem itemDetalInfoItem) {
		if (!isLoggedIn()) {
		} else {
			ApiManager.getInstance().getAsync(
					new ShowWishCollectRequest(itemDetalInfoItem.itemId, getUserId()),
					new ApiManager.ApiListener() {

						@Override
						public boolean onComplete(Object object,
								ApiManager.ErrorStatus error, Object request,
								Object response) {
							return handleWishResponse(object, error,
									(ShowWishCollectRequest) request,
									(ShowWishCollectResponse) response);
						}

						public boolean handleWishResponse(Object object,
								ApiManager.ErrorStatus error,
								ShowWishCollectRequest request,
								ShowWishCollectResponse response) {
							loadingView.hide();
							if (error.isSucceed() && (response != null)
									&& response.isValid()) {
								updateLabelStatus(((ShowWishCollectResponse) response).data);
							} else {
								loadingView.showRequestFailed();
							}

							return false;
						}

					});
		}

	}

	/**
	 * Stores the label and turns its type into toggle states: "wish" selects wish only, "collect"
	 * selects collect only, and null data or any other type clears both.
	 */
	private void updateLabelStatus(ShowMyLabelStatus data) {
		labelStatus = data;
		String type = "";
		if (data != null) {
			type = data.type;
		}

		if ("wish".equals(type)) {
			setWishSelected(true);
			setCollectSelected(false);
		} else if ("collect".equals(type)) {
			setWishSelected(false);
			setCollectSelected(true);
		} else {
			setWishSelected(false);
			setCollectSelected(false);
		}
	}

	/**
	 * Fills every section from the item, so it runs again on each successful load, tour switches
	 * included. Text fields are written only when the new value is non-empty, while sections with
	 * visibility switches are shown or hidden on every call.
	 */
	private void bindItemDetail(final ShowItemDetailInfo.ItemDetalInfoItem item) {
		currentItem = item;
		if (!TextUtils.isEmpty(item.itemTitleCN)) {
			titleTop.setText(item.itemTitleCN);
		}
		if (!TextUtils.isEmpty(item.itemTitleCN)) {
			titleText.setText(item.itemTitleCN);
		}

		// Tied to the poster load: the ticket area becomes tappable only once the poster finishes
		// loading, and its click listener is removed if that load fails.
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				ticketAreaLayout.setOnClickListener(null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				ticketAreaLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						NBSEventTrace.onClickEvent(v);
						// Opens the full ticket area picture, passed under the "URL" extra.
						if (item!=null) {
						TCAgent.onEvent(ShowNewDetailActivity.this, ShowReportHelper.LabelId.SHOW_DETAIL_TICKET_AREA);
						Intent intent = new Intent(ShowNewDetailActivity.this, ShowImageActivity.class);
						intent.putExtra("URL", item.ticketAreaPicFull);
						startActivity(intent);
						}

					}
				});
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};

		// With no poster URL nothing is loaded, so this call leaves the ticket area click listener
		// as it was.
		if (!TextUtils.isEmpty(item.getPosterUrl())) {
			ImageLoader.getInstance().displayImage(item.getPosterUrl(), posterImage,
					ShowImageOptionsUtil.getPosterOptions(), imageLoadingListener);
		}
		// The play button appears only when the item has at least one video.
		if (item.getVideos() != null && item.getVideos().size() > 0) {
			playButton.setVisibility(View.VISIBLE);
		} else {
			playButton.setVisibility(View.GONE);
		}

		if (item.isRealName()) {
			realNameTag.setVisibility(View.VISIBLE);
		} else {
			realNameTag.setVisibility(View.GONE);
		}
		// Builds the blurred backdrop from the decoded full picture at scale 0.75 without caching;
		// if blurring fails, posterBlur keeps whatever it showed before.
		BlurImageHelper.getInstance().loadBlurImage(Uri.decode(item.itemPicFull), posterBlur, 30, false, new BlurImageHelper.BlurImageListener() {

            @Override
            public void onBlurFailed(String imageUri) {
            }

            @Override
            public void onBlurSuccess(String imageUri, Bitmap bitmap) {
                posterBlur.setImageBitmap(bitmap);
            }

            @Override
            public float getScale() {
                return 0.75f;
            }

            @Override
            public boolean isCacheEnabled() {
                return false;
            }

        });

		if (item.isSelectSeat()) {
			selectSeatTag.setVisibility(View.VISIBLE);
		} else {
			selectSeatTag.setVisibility(View.GONE);
		}
		if (item.isPresales()) {
			presaleTag.setVisibility(View.VISIBLE);
		} else {
			presaleTag.setVisibility(View.GONE);
		}
		
		// Price text goes through a formatted string resource and is only set when price info
		// exists.
		if(!TextUtils.isEmpty(item.priceinfo)){
			priceText.setText(getString(R.string.show_new_detail_price_text, item.priceinfo));
		}
		
		// The ticket area block and its companion view are hidden together whenever there is no
		// ticket area picture.
		if (TextUtils.isEmpty(item.ticketAreaPicFull)) {
			ticketAreaLayout.setVisibility(View.GONE);
			ticketAreaView.setVisibility(View.GONE);
		} else {
			ticketAreaLayout.setVisibility(View.VISIBLE);
			ticketAreaView.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(item.xiaoBianSaid)) {
			tipLayout.setVisibility(View.VISIBLE);
			tipText.setText(item.xiaoBianSaid);
		} else {
			tipLayout.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(item.itemShowTime)) {
			showTimeText.setText(item.itemShowTime);
		}
		
		// Duration is written only for a positive length, formatted through a string resource.
		if (item.screeningLength > 0) {
			durationText.setText(getString(R.string.show_new_detail_duration, item.screeningLength));
		}
		
		if(!TextUtils.isEmpty(item.venueName)){
			venueNameText.setText(item.venueName);
		}
		if (!TextUtils.isEmpty(item.venueAddress)) {
			venueAddressText.setText(item.venueAddress);
		}
		
		// The controller gets the tour list together with the current online id.
		tourController.setData(item.showTour, item.onlineId);
		
		
		// Each activity becomes an inflated row showing its type tag and its name; old rows are
		// always removed first, and a null or empty list shows the empty view instead.
		if (item.activities!=null && item.activities.size()>0) {
			activitiesEmptyView.setVisibility(View.GONE);
			activitiesLayout.removeAllViews();
			View view;
			
			for(ShowItemDetailInfo.ActivitiesItem activitiesItem : item.activities){
				view = LayoutInflater.from(this).inflate(
						R.layout.show_detail_info_activity_item, null);
				((TextView) view.findViewById(R.id.show_detail_info_activity_item_tag_name)).setText(activitiesItem.type);
				((TextView) view.findViewById(R.id.show_detail_info_activity_item_name)).setText(activitiesItem.name);
				activitiesLayout.addView(view);
			}
			
		} else {
			activitiesEmptyView.setVisibility(View.VISIBLE);
			activitiesLayout.removeAllViews();
		}
		
		if (!TextUtils.isEmpty(item.itemIntro)) {
			introText.setVisibility(View.VISIBLE);
			// Turns the two-character sequence backslash plus n into real line breaks, so an intro
			// stored as a\nb shows on two lines.
			String intro = item.itemIntro.replace("\\n", "\n");
			introText.setText(intro);
		}else{
			introText.setVisibility(View.GONE);
		}
		
		// Stills and their title are shown only when the item has images, and the adapter receives
		// them in that case.
		if(item.getItemImages()!=null && item.getItemImages().size()>0){
			stillList.setVisibility(View.VISIBLE);
			stillTitle.setVisibility(View.VISIBLE);
			stillAdapter.setData(item.getItemImages());
		}else{
			stillTitle.setVisibility(View.GONE);
			stillList.setVisibility(View.GONE);
		}
		
		// Rebuilds the guide as numbered 13sp text lines starting at 1, so the second entry is
		// formatted with "2"; the old lines are cleared only when the new guide is non-empty.
		if(item.getShopGuide()!=null && item.getShopGuide().length>0){
			shopGuideLayout.removeAllViews();
			for(int i=0; i< item.getShopGuide().length; i++){
				TextView guideView = new TextView(this);
				guideView.setText(getString(R.string.show_new_detail_guide_text, String.valueOf(i+1), item.getShopGuide()[i]));
				guideView.setTextColor(getResources().getColor(R.color.text_level_2_color));
				guideView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				shopGuideLayout.addView(guideView);
			}
		}

		// The buy button is updated last, from the same item's status.
		updateBuyButton(item);
	}
	

	/**
	 * Maps the status code to the buy button's look: codes 1, 6 and 7 get the unavailable color,
	 * codes 2 to 5 the button drawable, 2 and 3 share the buy text, and any code outside 1 to 7
	 * leaves the button unchanged.
	 */
	private void updateBuyButton(ShowItemDetailInfo.ItemDetalInfoItem item) {
		if (item.itemStatus == ItemStatus.UnSell.index) {
			// 未发售
			buyButton.setBackgroundColor(getResources().getColor(
					R.color.app_unavailable_color));
			buyButton.setText(getResources().getString(R.string.show_unsell));
		} else if (item.itemStatus == ItemStatus.Selling.index) {
			// 出售中
			buyButton.setBackgroundResource(R.drawable.bg_rmind_login_btn);
			buyButton.setText(getResources().getString(R.string.show_bottom_buy));
		} else if (item.itemStatus == ItemStatus.PreSell.index) {
			// 预售
			buyButton.setBackgroundResource(R.drawable.bg_rmind_login_btn);
			buyButton.setText(getResources().getString(R.string.show_bottom_buy));
		} else if (item.itemStatus == ItemStatus.PreArrange.index) {
			// 待安排
			buyButton.setBackgroundResource(R.drawable.bg_rmind_login_btn);
			buyButton.setText(getResources().getString(R.string.show_bottom_wait));
		} else if (item.itemStatus == ItemStatus.Shakedown.index) {
			buyButton.setBackgroundResource(R.drawable.bg_rmind_login_btn);
			buyButton.setText(getResources().getString(R.string.show_bottom_shake));
		} else if (item.itemStatus == ItemStatus.EmptySite.index) {
			// 无票
			buyButton.setBackgroundColor(getResources().getColor(
					R.color.app_unavailable_color));
			buyButton.setText(getResources().getString(
					R.string.show_bottom_empty));
		} else if (item.itemStatus == ItemStatus.Overdue.index) {
			// 已过期
			buyButton.setBackgroundColor(getResources().getColor(
					R.color.app_unavailable_color));
			buyButton.setText(getResources().getString(
					R.string.show_bottom_overdue));
		}
	}
	
	/**
	 * An empty id shows an error message and sends no request; otherwise the loading view shows
	 * until the response arrives.
	 */
	private void loadDetail(String onlineId) {
		if (TextUtils.isEmpty(onlineId)) {
			loadingView.showErrorMessage("onlineId error");
			return;
		}
		loadingView.showLoading();
		ApiManager.getInstance().getAsync(
		        new ShowItemDetailInfoRequest(onlineId),
		        new ApiManager.ApiListener() {
		            @Override
		            public boolean onComplete(Object tag, ApiManager.ErrorStatus error, Object request,
		                                      Object response) {
		                return handleDetailResponse(tag, error, (ShowItemDetailInfoRequest) request,
		                        (ShowItemDeatilInfoResponse) response);
		            }

		            public boolean handleDetailResponse(Object tag, ApiManager.ErrorStatus error,
		                                                ShowItemDetailInfoRequest request,
		                                                ShowItemDeatilInfoResponse response) {
		                boolean handled = false;
		                // Hidden only if still showing, because the label request started after a
		                // successful load hides it again.
		                if (loadingView.isShowing()) {
		                    loadingView.hide();
		                }
		                // Success needs a succeeded status, a valid response, non-null data and a
		                // non-null ItemInfo; the fields are stored before binding so click
		                // handlers already see the new item.
		                if (error.isSucceed() && (response != null)
		                        && response.isValid() && response.data != null
		                        && response.data.ItemInfo != null) {
		                	detailInfo = response.data;
		                	itemInfo = response.data.ItemInfo;
		                    bindItemDetail(response.data.ItemInfo);
		                    // The label request starts only after binding, so updateLabelStatus
		                    // acts on the toggles of the item now on screen.
		                    submitWish(response.data.ItemInfo);
		                } else if (error.isTrafficControl()) {
		                	// uses the id the activity was opened with
		                	if (!TextUtils.isEmpty(ShowNewDetailActivity.this.onlineId)) {
								TorvitorDialog.showTrafficControlDialog(ShowNewDetailActivity.this, ShowNewDetailActivity.this.onlineId);
							}
		                    // Only the traffic control branch returns true; success and failure
		                    // both return false.
		                    handled = true;
		                } else {
		                    // Any other failure shows the load-failed state without clearing the
		                    // previously bound item.
		                    loadingView.showLoadFailed();
		                }
		                return handled;
		            }
		        });

	}

	/**
	 * Does nothing unless a detail with ItemInfo has loaded. The shared thumbnail comes from
	 * posterImage's drawing cache, and the title and text are built from string resources
	 * containing the item title.
	 */
	private void shareDetail(final ShowItemDetailInfo showItemDetailInfo) {
		if (showItemDetailInfo!=null && showItemDetailInfo.ItemInfo!=null) {
			// The listener is built once per activity and reused; it reads the detail field at the
			// moment of sharing.
			if (shareListener == null) {
		        shareListener = new BaseShareListener(ShowNewDetailActivity.this) {
		            @Override
		            protected void buildShareEntry(ShareEntry entry, ShareDestination dest) {
		                Bitmap drawable = posterImage.getDrawingCache();
		                entry.setText(getResources().getString(R.string.movie_share_movie_summary,detailInfo.ItemInfo.itemTitleCN))
		                    .setTitle(getResources().getString(R.string.movie_share_movie_title, detailInfo.ItemInfo.itemTitleCN))
		                    .setImageUrl(Uri.decode(detailInfo.ItemInfo.itemPicFull))
		                    .setShareListener(this)
		                    .setThumb(drawable, false);
		                // The SHARE_DEST_WEIXIN destination gets the item's dedicated share URL;
		                // every other destination gets the general share URL.
		                if (ShareDestination.SHARE_DEST_WEIXIN == dest) {
		                	entry.setTargetUrl(detailInfo.ItemInfo.getShareWxUrl());
		                } else {
		                	entry.setTargetUrl(detailInfo.ItemInfo.getShareUrl());
		                }
		            }
		
		        };
		    }
			new ShareDialogEx(ShowNewDetailActivity.this)
			.show(this, shareListener);
		}
	}

	/**
	 * Records the tap, then requires a login. The toggles change immediately, before and
	 * regardless of the add or remove request's result, and selecting wish always clears collect.
	 */
	private void onWishClick() {
		TCAgent.onEvent(this, ShowReportHelper.LabelId.SHOW_DETAIL_WISH);
		if (!isLoggedIn()) {
			gotoLogin(REQUEST_CODE_LOGIN);
		} else {
			if (wishView.isSelected()) {
				setWishSelected(false);
				removeWishStatus("wish");
				if (detailInfo != null && !detailInfo.ItemInfo.hasBuy()) {
					// Cancels using the same item id and kind 2 that the add branch below passes
					// to addAlarm, and only for items not yet bought.
					AlarmUtils.getInstance(this).cancelAlarm(detailInfo.ItemInfo.itemId, 2);
				}
			} else {
				setWishSelected(true);
				setCollectSelected(false);
				addWishStatus("wish", 0);
				
				// Called after the toggle changes, because the share view's isWish and the share
				// text read wishView's selected state.
				showShareDialog();
				
				if (detailInfo != null && !detailInfo.ItemInfo.hasBuy()) {
					// An alarm is added only for a positive screening time, formatted with
					// DateUtil.DEFAULT_FORMAT.
					if (detailInfo.ItemInfo.screeningTime > 0) {
						String alarmTime = DateUtil.formatDate(
				    		DateUtil.DEFAULT_FORMAT, detailInfo.ItemInfo.screeningTime);
						AlarmUtils.getInstance(ShowNewDetailActivity.this).addAlarm(
								detailInfo.ItemInfo.itemId,
								detailInfo.ItemInfo.onlineId,
								detailInfo.ItemInfo.itemTitleCN,
								alarmTime, 2
							);

					}
					// The alarm tip appears once, because the preference flag is set as soon as it
					// is shown; it is reached only for items not yet bought.
					if(!AppPreference.getInstance().isWishAlarmTipShown()){
						ToastAlone.show(ShowNewDetailActivity.this, R.string.show_wish_alarm, Toast.LENGTH_LONG);
						AppPreference.getInstance().setWishAlarmTipShown(true);
					}
				}
			}
		}
	}

	/**
	 * Returns when nothing has loaded. The share view's getters and the share entry read
	 * detailInfo and wishView at the moment they are called, so the text switches between the wish
	 * and other wording with the current toggle.
	 */
	private void showShareDialog() {
		if (detailInfo == null) {
			return;
		}
		ShareShowDetailView view = new ShareShowDetailView(this);
		view.setShareData(new ShareShowDetailView.AShareShowViewData() {
			
			@Override
			public String getTitle() {
				return detailInfo.ItemInfo.itemTitleCN;
			}
			
			@Override
			public String getPosterUrl() {
				return detailInfo.ItemInfo.getPosterUrl();
			}
			
			@Override
			public boolean isWish() {
				return wishView.isSelected();
			}
			
			@Override
			public String getShowTime() {
				return detailInfo.ItemInfo.itemShowTime;
			}
		});
		// Uses the poster URL as the shared image, an empty title and the item title as subject,
		// with the same choice between the SHARE_DEST_WEIXIN URL and the general share URL as
		// shareDetail.
		new ShareDialogEx(ShowNewDetailActivity.this).showWithView(this, view, detailInfo.ItemInfo.getPosterUrl(), new BaseShareListener(getBaseContext()) {

			@Override
			protected void buildShareEntry(ShareEntry entry, ShareDestination dest) {
				String msg;
				if (wishView.isSelected()) {
					msg = getResources().getString(R.string.show_share_text_wish, detailInfo.ItemInfo.itemTitleCN);
				}else {
					msg = getResources().getString(R.string.show_share_text_other, detailInfo.ItemInfo.itemTitleCN);
				}
				entry.setTitle("")
				.setText(msg)
				.setSubject(detailInfo.ItemInfo.itemTitleCN);
				if(ShareDestination.SHARE_DEST_WEIXIN == dest) {
					entry.setTargetUrl(detailInfo.ItemInfo.getShareWxUrl());
				} else {
					entry.setTargetUrl(detailInfo.ItemInfo.getShareUrl());
				}
			}
		});
	}

	/**
	 * Sends the label type with the rating turned into a string, so 0 is sent as "0"; without a
	 * loaded item it shows a toast and sends nothing, and the response handler only returns false.
	 */
	private void addWishStatus(String type, int rating)
			throws IllegalArgumentException {
		if (detailInfo!=null && detailInfo.ItemInfo!=null) {
		ApiManager.getInstance().getAsync(
				new ShowWishCollectStatusAddRequest(detailInfo.ItemInfo.itemId, getUserId(),
						type, rating + ""), new ApiManager.ApiListener() {

					@Override
					public boolean onComplete(Object object, ApiManager.ErrorStatus error,
							Object request, Object response) {
						return handleAddResponse(object, error,
								(ShowWishCollectStatusAddRequest) request,
								(BaseHttpResponse) response);
					}

					public boolean handleAddResponse(Object object,
							ApiManager.ErrorStatus error,
							ShowWishCollectStatusAddRequest request,
							BaseHttpResponse response) {
						return false;
					}

				});
		}else{
			ToastUtil.show(ShowNewDetailActivity.this, getString(R.string.show_detail_wish_label_update_onli_id_less));
		}
	}

	/**
	 * Mirrors addWishStatus without a rating, using the same toast when no item has loaded.
	 */
	private void removeWishStatus(String type) throws IllegalArgumentException {
		if (detailInfo!=null && detailInfo.ItemInfo!=null) {
		ApiManager.getInstance().getAsync(
				new ShowWishCollectStatusRemoveRequest(detailInfo.ItemInfo.itemId, getUserId(),
						type), new ApiManager.ApiListener() {
					@Override
					public boolean onComplete(Object object, ApiManager.ErrorStatus error,
							Object request, Object response) {
						return handleRemoveResponse(object, error,
								(ShowWishCollectStatusRemoveRequest) request,
								(BaseHttpResponse) response);
					}

					public boolean handleRemoveResponse(Object object,
							ApiManager.ErrorStatus error,
							ShowWishCollectStatusRemoveRequest request,
							BaseHttpResponse response) {
						return false;
					}

				});
		}else{
			ToastUtil.show(ShowNewDetailActivity.this, getString(R.string.show_detail_wish_label_update_onli_id_less));
		}
	}

	/**
	 * Sets wish's selected state and shows its icon only while selected.
	 */
	private void setWishSelected(boolean selected) {
		wishView.setSelected(selected);
		wishIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
	}

	/**
	 * Besides the selected state and icon, swaps the label between the collected and collect
	 * strings.
	 */
	private void setCollectSelected(boolean selected) {
		collectView.setSelected(selected);
		collectText
				.setText(selected ? R.string.show_detail_bottom_label_collected
						: R.string.show_detail_bottom_label_collect);
		collectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same flow as onWishClick for the collect label but without alarms; selecting collect clears
	 * wish and opens the share dialog.
	 */
	private void onCollectClick() {
		TCAgent.onEvent(this, ShowReportHelper.LabelId.SHOW_DETAIL_COLLECT);
		if (!isLoggedIn()) {
			gotoLogin(REQUEST_CODE_LOGIN);
		} else {
			if (collectView.isSelected()) {
				setCollectSelected(false);
				removeWishStatus("collect");
			} else {
				setWishSelected(false);
				setCollectSelected(true);
				addWishStatus("collect", 0);
				showShareDialog();
			}
		}
	}
	
	/**
	 * Login state comes from the shared LoginManager instance each time it is called.
	 */
	private boolean isLoggedIn() {
		return LoginManager.getInstance().isLogin();
	}
}
