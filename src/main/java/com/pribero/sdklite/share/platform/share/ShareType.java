/*
 * Share content kinds; SinaSharer treats both values identically.
 */
package com.pribero.sdklite.share.platform.share;

public enum ShareType {
	SHARE_IMAGE_CONTENT,// 含有图片+内容+url
	SHARE_IMGAGE_ONLY;
}
