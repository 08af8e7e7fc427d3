/*
 * Integer error codes for load failure and failed authentication.
 */
package com.galdeza.lib_cnvideo.ui;

public interface GaldeZaPlayerError {
    //加载错误
	int LOAD_ERROR = 0x2003;
    //认证失败
	int LOAD_ERROR_AUTHENTICATE = 0x2004;
}
