/*
 * One user comment with a time, user name, content and score, plus a readable toString.
 */
package com.mivaro.gamemarket.core.model;

public class CommentModel {
	private long time;
	private String userName;
	private String content;
	private float score;

	/**
	 * Reads the field named time; the setter setCommentTime writes the same field, and toString
	 * prints it as ctime.
	 */
	public long getCommentTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public float getScore() {
		return score;
	}

	public String getUserName() {
		return userName;
	}

	public void setCommentTime(long commentTime) {
		this.time = commentTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		// Prints user name, content, score and time only, with no formatting of the time value.
		return "CommentModel [ userName=" + userName + ",  content="
				+ content + ", score=" + score + ", ctime=" + time + "]";
	}
}
