/*
 * Serializable holder for a description and a result; both getters return "未检测" ("not checked")
 * when result is null or empty.
 */
package com.mivaro.gamemarket.core.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Tariff  implements Serializable {
	private static final long serialVersionUID = 1L;
	private String desc;
	private String result;
	public String getDesc() {
		return TextUtils.isEmpty(result) ? "未检测" : desc;
	}
	public String getResult() {
		return TextUtils.isEmpty(result) ? "未检测" : result;
	}
}
