package com.tencent.qqlive.api;

/**
 * Negative codes cover request, transport and parsing failures, and positive codes cover video,
 * format and access conditions. The values are not contiguous: -5 and 66 to 68 are not defined
 * here.
 */
public class CgiError {
	/** Parameter error */
	public static final int PARAMETER_ERROR = -1; 
	/** Server response packet error */
	public static final int SERVER_PACKET_ERROR = -2;  
	/** Parse response packet error */
	public static final int PARSER_SERVER_PACKET_ERROR = -3; 
	/** Connect to server error.such as I/O or network error */
	public static final int CONNECT_SERVER_ERROR = -4; 
	/** Connect to server timeout */
	public static final int CONNECT_SERVER_TIMEOUT = -6; 
	/** Can't access server unknown error */
	public static final int ACCESSS_SERVER_UNKNOWN_ERROR = -7; 
	/** Video id is empty or invalid */
	public static final int VID_INVALID = 61;
	/** Video state is invalid */
	public static final int VIDEO_STATE_INVALID = 62;
	/** Video calarity file is invalid */
	public static final int CALARITY_FORMAT_INVALID = 63;
	/** Access video file feature server error */
	public static final int PAY_SERVICE_ERROR = 64;
	/** Speed format is invalid */
	public static final int SPEED_FORMAT_INVALID = 65;
	/** format list is empty  */
	public static final int FORMAT_LIST_EMPTY = 69;
	/** CGI error */
	public static final int CGI_SYSTEM_ERROR = 50;
	/** ip is forbidden  */
	public static final int IP_FORBIDDEN = 80;
	/** referer is forbidden  */
	public static final int REFERER_FORBIDDEN = 81;
	/** qzone is forbidden  */
	public static final int QZONE_FORBIDDEN = 82;
	
}
