package com.tencent.movieticket.data.cgi;

import java.util.ArrayList;

/**
 * One page of a film's comments, filled by the comment parse of CgiDataManager.
 */
public class ResponseGetComment extends BaseResponse {
	private ArrayList comments = null;
	/**
	 * The film's comment count, and how many of them this page holds.
	 */
	private int totalCount = 0;
	private int returnCount = 0;

	public ArrayList getComments() {
		return comments;
	}
	public void setComments(ArrayList comments) {
		this.comments = comments;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setReturnCount(int returnCount) {
		this.returnCount = returnCount;
	}

	public static class Comment {
		private String nickname = null;
		/**
		 * The user's mark as text, e.g. "8".
		 */
		private String score = null;
		private String time = null;
		private String content = null;
		private String commentId = null;
		private String uin = null;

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
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setCommentId(String commentId) {
			this.commentId = commentId;
		}
		public void setUin(String uin) {
			this.uin = uin;
		}
	}
}
