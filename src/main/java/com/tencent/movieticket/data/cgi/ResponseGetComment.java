package com.tencent.movieticket.data.cgi;

import java.util.ArrayList;

/**
 * One page of a film's comments, filled by the comment parse of CgiDataManager.
 */
public class ResponseGetComment extends BaseResponse {
	private ArrayList comments = null;

	public ArrayList getComments() {
		return comments;
	}

	public static class Comment {
		private String nickname = null;
		/**
		 * The user's mark as text, e.g. "8".
		 */
		private String score = null;
		private String time = null;
		private String content = null;

		public String getNickname() {
			return nickname;
		}
		public String getScore() {
			return score;
		}
		public String getTime() {
			return time;
		}
		public String getContent() {
			return content;
		}
	}
}
