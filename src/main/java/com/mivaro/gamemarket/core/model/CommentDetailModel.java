/*
 * Summary of an app's comments: a total count as a string, per-rating strings in an array, and an
 * average score that reads as 3 when zero.
 */
package com.mivaro.gamemarket.core.model;

public class CommentDetailModel {
	private String count; // 评论总数
	private String[] ratingPer;
	private float average; // 总评分

	public float getAverage() {
		// An exact 0 average, including one set through setAverage, is reported as 3; every other
		// value passes through unchanged.
		return average == 0 ? 3f : average;
	}

	public String getCount() {
		return count;
	}

	public String[] getRatingPer() {
		return ratingPer;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setRatingPer(String[] ratingPer) {
		this.ratingPer = ratingPer;
	}
}
