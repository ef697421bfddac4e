/*
 * Serializable record of one alarm: an on/off switch, hour and minutes, a long timestamp, a
 * message, an int id, repeat, ring and vibrate flags, a count type and an app package name, each
 * with one getter and setter and no validation.
 */
package com.mivaro.gamemarket.core.model;

import java.io.Serializable;

public class AlarmModel implements Serializable {

	/**
	 * Fixed at 1 so Java serialization does not derive a version from the class shape; changing
	 * the fields incompatibly must be handled by hand.
	 */
	private static final long serialVersionUID = 1L;
	private boolean enabled;// 开关
	private int hour;// 小时
	private int minutes; // 分钟
	/**
	 * Stored apart from hour and minutes; no setter keeps the three in step, so callers must set
	 * them consistently.
	 */
	private long time;// 时间戳
	private String message;// 信息
	private int id;// 闹钟的id
	private boolean isRepeat;// 是否循环响铃
	private boolean isRing;// 是否响铃
	private boolean isVibrate;// 是否震动

	/**
	 * Plain int with no range check and no constant set here; its meaning comes from the code that
	 * sets and reads it.
	 */
	private int countType;

	private String packageName; //app应用包名

	public int getCountType() {
		return countType;
	}

	public int getHour() {
		return hour;
	}

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public int getMinutes() {
		return minutes;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getTime() {
		return time;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Boolean accessors drop the field's is-prefix in their setters, so setRepeat writes isRepeat,
	 * setRing writes isRing and setVibrate writes isVibrate.
	 */
	public boolean isRepeat() {
		return isRepeat;
	}

	public boolean isRing() {
		return isRing;
	}

	public boolean isVibrate() {
		return isVibrate;
	}

	public void setCountType(int countType) {
		this.countType = countType;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}

	public void setRing(boolean isRing) {
		this.isRing = isRing;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}
}
