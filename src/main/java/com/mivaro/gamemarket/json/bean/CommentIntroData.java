/*
 * Holds a rating summary: average score, total comment count and an array of per-rating shares
 * kept as strings.
 */
package com.mivaro.gamemarket.json.bean;

import java.util.Arrays;

public class CommentIntroData {

	/** 平均分 **/
	private float average;
	
	/** 占比 **/
	private String[] ratingPer;
	
	/** 评论总数 **/
	private int count;

	public float getAverage() {
		return average;
	}

	public int getCount() {
		return count;
	}

	public String[] getRatingPer() {
		return ratingPer;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show through getRatingPer and
	 * toString.
	 */
	public void setRatingPer(String[] ratingPer) {
		this.ratingPer = ratingPer;
	}

	@Override
	public String toString() {
		return "CommentIntroData [average=" + average + ", ratingPer=" + Arrays.toString(ratingPer) + ", count=" + count + "]";
	}

}
