/*
 * Share targets; SHARE_DEST_SAVE also switches BaseShareListener's start toast.
 */
package com.pribero.sdk.platform.share;

public enum ShareDestination {
	SHARE_DEST_QQ,
	SHARE_DEST_QZONE,
	SHARE_DEST_WEIXIN,
	SHARE_DEST_FRIEND_GROUP,
	SHARE_DEST_SINA,
    SHARE_DEST_SAVE,
    SHARE_DEST_UNKOWN
}
