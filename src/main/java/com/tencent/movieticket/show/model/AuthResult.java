/*
 * A Serializable result type that adds to BaseResult a nested Data payload holding an access token
 * and a refresh token.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class AuthResult extends BaseResult implements Serializable{

	private static final long serialVersionUID = -2802260855648375099L;
	public Data data;

	public static class Data implements Serializable{
		
		private static final long serialVersionUID = -5522047046528930913L;
		
		public String access_token;
		public String refresh_token;
	}
}
