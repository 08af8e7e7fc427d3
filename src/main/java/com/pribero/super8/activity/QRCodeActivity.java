/*
 * Shows the current user's avatar, name and a QR code, and shares a poster with the same data to
 * one of three destinations. User data is read from MyAudioManager once in onCreate and fills both
 * the visible views and an off-screen poster layout inflated in prepareSharePoster. The QR code
 * encodes a web link that carries a URL-encoded Base64 form of an in-app link holding the user's
 * uid. On each share tap the poster is measured and drawn to a bitmap, set as the share entry's
 * thumbnail, and passed to ShareManager with a listener built once.
 */
package com.pribero.super8.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdklite.share.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdklite.share.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareListener;
import com.pribero.sdklite.share.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdklite.share.platform.share.Sharer;
import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.net.response.bean.HomePageUserInfo;
import com.pribero.super8.net.response.bean.ShareData;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.QrCodeGenerator;
import com.pribero.super8.utils.ScreenUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class QRCodeActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * In-app link prefix; buildQrUrl appends the uid, encodes the result and places it after
	 * webShareUrl.
	 */
	private final String gameJumpUrl = "wxmovie://game/super8?action=assign&uid=";
	private final String webShareUrl = "http://subject.movieapp.example/special/2016-11-24/d8ee156c507b681b/index.html?redirect=1&super8JumpString=";

	private ImageView avatarView;
	private TextView nameView;
	ImageLoader2 imageLoader;
	private ImageView qrCodeView;

	private HomePageUserInfo userInfo;

	private View shareView;
	private ShareListener shareListener;
	private ShareEntry shareEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qrcode);
		userInfo = MyAudioManager.getInstance().getUserInfo(context);
		imageLoader = new ImageLoader2(context);

		// ScreenUtils2 must be initialised before captureView reads the screen sizes.
		ScreenUtils2.init(this);

		initViews();
		// bindUserInfo and prepareSharePoster both read userInfo, and bindUserInfo needs the views
		// found by initViews, so this order is required.
		bindUserInfo();
		prepareSharePoster();
	}

	private Bitmap captureView(View view) {
		// The poster is inflated without a parent and never attached, so it has no size until it
		// is measured and laid out here at exactly screen width and height.
		view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils2.getScreenWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(ScreenUtils2.getScreenHeight(), View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	private void bindUserInfo() {
		imageLoader.displayOrFallback(userInfo.getAvatar(), 250, R.drawable.default_avatar, avatarView);
		nameView.setText(userInfo.getName());
		qrCodeView.setImageBitmap(buildQrBitmap());
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				finish();
			}
		});

		avatarView = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.tv_name);
		qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);

		findViewById(R.id.btn_share01_weixin).setOnClickListener(this);
		findViewById(R.id.btn_share02_friend_circle).setOnClickListener(this);
		findViewById(R.id.btn_share04_qq).setOnClickListener(this);
	}

	private void prepareSharePoster() {
		shareView = LayoutInflater.from(context).inflate(R.layout.view_shared_qrcode, null);
		ImageView avatar = (ImageView) shareView.findViewById(R.id.avatar);
		TextView nickName = (TextView) shareView.findViewById(R.id.tv_name);
		ImageView qr = (ImageView) shareView.findViewById(R.id.iv_qr_code);
		imageLoader.displayOrFallback(userInfo.getAvatar(), 250, R.drawable.default_avatar, avatar);
		nickName.setText(userInfo.getName());
		qr.setImageBitmap(buildQrBitmap());

		buildShareEntry();

		if (shareListener == null) {
			// Built only on the first call; later calls keep the existing listener.
			shareListener = new BaseShareListener(context) {
				@Override
				protected void onGotoSharer(Sharer sharer, ShareEntry entry) {

				}

				@Override
				public void onShareSuccess(ShareEntry entry) {
					super.onShareSuccess(entry);
				}
			};
		}
	}

	private void buildShareEntry() {
		ShareData shareData = new ShareData();
		shareData.setTitle("做为一名老司机，有些片儿....你看的够多吗？");
		shareData.setContent("只为身为影迷的你\r\n");
		shareData.setImage("http://super8file.movieapp.example/201606/f649b698338f026.png");

		shareData.setLink("http://super8.movieapp.example/com.pribero.share.share/?uid=" + userInfo.getUid());
		shareEntry = shareData.getShareEntry(context);
		// Marks the entry as image-only; onClick supplies the poster bitmap before each share.
		shareEntry.setShareType(ShareType.SHARE_IMGAGE_ONLY);
	}

	private Bitmap buildQrBitmap() {
		Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.share_logo);
		return QrCodeGenerator.createQrCode(buildQrUrl(), iconBitmap);
	}


	private String buildQrUrl() {
		String qrUrl = gameJumpUrl + userInfo.getUid();
		// 二维码内容使用 base64 编码
		try {
			// Example: uid 42 gives the in-app link ending in 42; decoding leaves it unchanged,
			// its bytes are Base64-encoded on one line, and URL-encoding turns any '+', '/' or '='
			// into %2B, %2F or %3D before the web prefix is added.
			String decode = URLDecoder.decode(qrUrl, "utf-8");
			qrUrl = URLEncoder.encode(Base64.encodeToString(decode.getBytes(), Base64.NO_WRAP), "utf-8");
		} catch (IllegalArgumentException e) {
			// 存在部分IllegalArgumentException 异常，这里捕获一下
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If decoding or encoding threw, qrUrl still holds the raw in-app link, and that is what
		// gets appended.
		qrUrl = webShareUrl + qrUrl;
		return qrUrl;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The first destination is the default, so a view id that matches no branch still shares
		// there.
		ShareDestination dist = ShareDestination.SHARE_DEST_WEIXIN;

		// The poster is captured on every tap, before the destination is known.
		Bitmap shareBitmap = captureView(shareView);
		shareEntry.setThumbBitmap(shareBitmap, false);

		int id = v.getId();
		if (id == R.id.btn_share01_weixin) {
			dist = ShareDestination.SHARE_DEST_WEIXIN;
		} else if (id == R.id.btn_share02_friend_circle) {
			dist = ShareDestination.SHARE_DEST_FRIEND_GROUP;
		} else if (id == R.id.btn_share04_qq) {
			dist = ShareDestination.SHARE_DEST_QQ;
		}

		ShareManager.getInstance().share(this, dist, shareEntry, shareListener);
	}

}
