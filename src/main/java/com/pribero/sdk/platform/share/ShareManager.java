/*
 * Process-wide singleton that routes a share request to the platform sharer for its destination.
 * Each of the QQ, WeChat and Weibo sharers is created lazily on first use and then kept. QQ and
 * QZone use one QQSharer, and WeChat chat and friend group use one WXSharer. The host must forward
 * activity results and SDK responses here so they reach whichever sharers exist.
 */
package com.pribero.sdk.platform.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class ShareManager {
	
	private static final ShareManager INSTANCE = new ShareManager();
	
	private QQSharer qqSharer;
	private WXSharer weixinSharer;
	private SinaSharer sinaSharer;
	
	public static ShareManager getInstance() {
		return INSTANCE;
	}

	private ShareManager() {
	}
	
	private void ensureSinaSharer(Activity activity) {
		if (sinaSharer == null) {
			// Built with the application context, so the cached sharer never holds the Activity
			// that first requested it.
			sinaSharer = new SinaSharer(activity.getApplicationContext());
		}
	}

	private void ensureWeixinSharer(Activity activity) {
		if (weixinSharer == null) {
			weixinSharer = new WXSharer(activity.getApplicationContext());
		}
	}
	
	private void ensureQQSharer(Activity activity) {
		if (qqSharer == null) {
			qqSharer = new QQSharer(activity.getApplicationContext());
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every existing sharer receives every result and must ignore codes it does not own;
		// QQSharer, for example, reacts to only two codes.
		if (qqSharer != null) {
			qqSharer.onActivityResult(requestCode, resultCode, data);
		}
		
		if (weixinSharer != null) {
			weixinSharer.onActivityResult(requestCode, resultCode, data);
		}
	
		if (sinaSharer != null) {
			sinaSharer.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void share(Activity activity, ShareDestination destination, ShareEntry shareEntry) {
		shareWithListener(activity, destination, shareEntry, null);
	}

	public void share(Activity activity, ShareDestination destination, ShareEntry shareEntry,
            ShareListener listener) {
		shareWithListener(activity, destination, shareEntry, listener);
	}

	public void shareWithListener(Activity activity, ShareDestination destination, ShareEntry shareEntry,
            ShareListener listener) {
		// getInstance() returns this same object. SHARE_DEST_SAVE and SHARE_DEST_UNKOWN fall to
		// default and do nothing, with no listener callback.
		switch (destination) {
		case SHARE_DEST_WEIXIN:
			ShareManager.getInstance().shareToWeixin(activity, shareEntry, listener);
			break;
		case SHARE_DEST_FRIEND_GROUP:
			ShareManager.getInstance().shareToWeixinFriends(activity, shareEntry, listener);
			break;
		case SHARE_DEST_QQ:
			ShareManager.getInstance().shareToQQ(activity, shareEntry, listener);
			break;
		case SHARE_DEST_QZONE:
            ShareManager.getInstance().shareToQZone(activity, shareEntry, listener);
            break;
		case SHARE_DEST_SINA:
			ShareManager.getInstance().shareToSina(activity, shareEntry, listener);
			break;
		default:
			break;
		}
		
	}

    public void shareToQQ(final Activity activity, ShareEntry shareEntry,
            final ShareListener listener) {
    	ensureQQSharer(activity);
    	qqSharer.share(activity, ShareDestination.SHARE_DEST_QQ, shareEntry, listener);

    }

    public void onSinaResponse(BaseResponse response) {
        // Responses that arrive before the Weibo sharer exists are dropped; onWeixinResponse does
        // the same for WeChat.
        if (sinaSharer != null) {
        	sinaSharer.onResponse(response);
        }
    }

    public void onWeixinResponse(BaseResp baseResp) {
        if (weixinSharer != null) {
			weixinSharer.onWeiXinResponse(baseResp);
		}
    }

	public void resetAll() {
		// Releases the sharers but keeps them cached, so the next share reuses the same instances.
		if (qqSharer != null) {
			qqSharer.release();
		}
	
		if (weixinSharer != null) {
			weixinSharer.release();
		}

		if (sinaSharer != null) {
			sinaSharer.release();
		}
	}

    public void shareToQZone(final Activity activity, ShareEntry shareEntry,
            final ShareListener listener) {
    	
    	ensureQQSharer(activity);
    	qqSharer.share(activity, ShareDestination.SHARE_DEST_QZONE, shareEntry, listener);
  
    }

    public void shareToWeixin(final Activity activity, final ShareEntry shareEntry,
            final ShareListener listener) {
    
    	ensureWeixinSharer(activity);
    	weixinSharer.share(activity, ShareDestination.SHARE_DEST_WEIXIN, shareEntry, listener); 
    }
    
    public void shareToWeixinFriends(final Activity activity, final ShareEntry shareEntry,
            final ShareListener listener) {
    	
    	ensureWeixinSharer(activity);
    	weixinSharer.share(activity, ShareDestination.SHARE_DEST_FRIEND_GROUP, shareEntry, listener);
    }

    public void shareToSina(final Activity activity, final ShareEntry shareEntry, final ShareListener listener) {
        ensureSinaSharer(activity);
        sinaSharer.share(activity, ShareDestination.SHARE_DEST_SINA, shareEntry, listener);        
    }	

}
