/*
 * Shows a shareable card for a movie built from a JSON payload passed in the "shareInfo"
 * byte-array intent extra. onCreate checks the extra and finishes when it is absent. It then
 * parses the payload with Gson into ShareInfo and fills in the title, poster, node bar and count
 * text. When a share destination is chosen, the listener captures the share_pee_view layout as a
 * bitmap and saves it as a JPEG under external storage. It then hands a half-size copy and that
 * file path to ShareManager.
 */
package com.tencent.movieticket.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.urinepoint.MyNodeBarView;
import com.tencent.movieticket.business.view.ShareBarView;
import com.tencent.movieticket.utils.SavePictureUtils;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.ImageTool;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;

import java.util.List;

public class SharePeeFromWatchActivity extends BaseActivity {
	/**
	 * This default is replaced by the parsed instance in parseShareInfo.
	 */
	ShareInfo shareInfo = new ShareInfo();
	ShareBarView shareBar;
	Bitmap screenshot;
	//  分享信息数据结构
	class ShareInfo implements UnProguardable {
		public String movieId;
		public String movieName;
		public String posterUrl;
		public List<Integer>peeList;
		public String myPees;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_pee_from_watch);
		checkIntentExtra();
		// finish() does not stop onCreate, so this check returns early and skips parsing when the
		// extra was missing.
		if (isFinishing()) return;
		parseShareInfo();
		initViews();
	}

	private void checkIntentExtra(){
		try {
			if (getIntent().getByteArrayExtra("shareInfo") == null) {
				finish();
			}
		}catch(Exception e){
			finish();
		}

	}
	private void parseShareInfo(){
		byte shareInfoByteArray [] = getIntent().getByteArrayExtra("shareInfo");
		// The bytes are decoded with the platform's default charset.
		String shareInfoString = new String(shareInfoByteArray);
		Gson gson = new Gson();
		shareInfo = gson.fromJson(shareInfoString,ShareInfo.class);
	}
	
	private void initViews(){
		TextView movieNameText = (TextView) findViewById(R.id.share_pee_movie_name);
		TextView peeNumText = (TextView) findViewById(R.id.share_pee_num);
		movieNameText.setText(shareInfo.movieName);
		MyNodeBarView myNodeBarView = (MyNodeBarView) findViewById(R.id.share_pee_nodebar);
		// movieId must be numeric text, because Float.parseFloat throws NumberFormatException
		// otherwise.
		myNodeBarView.setTotal(Float.parseFloat(shareInfo.movieId));
		int topPeeNum = myNodeBarView.addValues(shareInfo.peeList, shareInfo.myPees);
		// The count returned by addValues chooses the text: a positive count is formatted into
		// share_pee_text, and zero or less shows share_pee_text2.
		if(topPeeNum>0){
			peeNumText.setText(String.format(getString(R.string.share_pee_text), topPeeNum));
		}else{
			peeNumText.setText(getResources().getString(R.string.share_pee_text2));
		}
		ImageView moviePoster = (ImageView) findViewById(R.id.share_pee_movie_poster);
		
		//  显示海报
		ImageLoader.getInstance().displayImage(shareInfo.posterUrl, moviePoster);
		// 设置分享回调
		shareBar = (ShareBarView)findViewById(R.id.share_bar);
		shareBar.setShareBarListener(shareBarListener);
	}
	ShareBarView.ShareBarListener shareBarListener = new ShareBarView.ShareBarListener(){
        @Override
        public void onShareSelected(ShareDestination shareDest, String openId) {
        	RelativeLayout layout = (RelativeLayout)SharePeeFromWatchActivity.this.findViewById(R.id.share_pee_view);
	    	// The capture shows the layout exactly as it is displayed at the moment of the tap.
	    	screenshot = SavePictureUtils.captureView(layout);
	    	// The same fixed path is reused in setImagePath below, so each share overwrites the
	    	// previous file.
	    	BitmapTools.saveBitmap(Environment.getExternalStorageDirectory()+"/Android/data/cache/sharePee.jpg", screenshot);
	    	ShareEntry entry = new ShareEntry(SharePeeFromWatchActivity.this, ShareType.SHARE_IMGAGE_ONLY);
			// Each dimension is halved, so a 720x1280 capture becomes 360x640.
			entry.setBitmap(ImageTool.scaleBitmap(screenshot, 0.5f, 0.5f), true);
			entry.setTargetUrl("http://j.news.163.com");
			entry.setTitle(getResources().getString(R.string.app_name));
			entry.setImagePath(Environment.getExternalStorageDirectory()+"/Android/data/cache/sharePee.jpg");
	    	ShareManager.getInstance().share(SharePeeFromWatchActivity.this, shareDest, entry);
        }
    };
}
