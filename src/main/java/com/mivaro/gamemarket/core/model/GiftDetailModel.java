/*
 * Envelope for a response about a single item: top-level msg and total, a nested Data with error
 * code and message, and under it one GiftDetailInfoModel rather than a list, even though the field
 * is named list. That detail record adapts its all-string fields to the BaseApkModel accessors,
 * parses the version number on demand and treats two records as equal when their Gson JSON forms
 * match.
 */
package com.mivaro.gamemarket.core.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class GiftDetailModel {
	private Data data;
	private String msg;
	private String total;

	public Data getData() {
		return this.data;
	}

	public String getMsg() {
		return this.msg;
	}

	public String getTotal() {
		return this.total;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public class Data {
		private String error_code;
		private String error_msg;
		private GiftDetailInfoModel list;

		public String getError_code() {
			return this.error_code;
		}

		public String getError_msg() {
			return this.error_msg;
		}

		public GiftDetailInfoModel getList() {
			return this.list;
		}

		public void setError_code(String error_code) {
			this.error_code = error_code;
		}

		public void setError_msg(String error_msg) {
			this.error_msg = error_msg;
		}

		public void setList(GiftDetailInfoModel list) {
			this.list = list;
		}

		/**
		 * Nested two levels deep as non-static inner classes, so code that builds one needs a
		 * GiftDetailModel and then a Data instance to enclose it; every field is a String, numeric
		 * ones included.
		 */
		public class GiftDetailInfoModel extends BaseApkModel implements Serializable {

			/**
			 * Fixed serialization version id, so streams written earlier still read as long as
			 * later changes keep the class compatible.
			 */
			private static final long serialVersionUID = 1110106174591567349L;

			private String actintro;
			private String apkDownloadPath;
			private String apkId;
			private String apkName;
			private String apkSize;
			private String apkVerName;
			/**
			 * Version number kept as text; getApkVersionCode converts it, while getApkVerNum
			 * returns it unparsed.
			 */
			private String apkVerNum;
			private String card_num;
			private String change_end;
			private String change_id;
			private String change_start;
			private String effective_number;
			private String endtime;
			private String exchange_flag;
			private String icon;
			private String intro;
			private String pack;
			private String prop_name;
			private String showscore;
			private String starttime;
			private String total_number;

			/**
			 * Serializes both this object and the argument with a new Gson each and compares the
			 * text, so records are equal only when every non-null field matches; Gson leaves null
			 * fields out by default, so a field null on both sides does not affect the result. A
			 * null argument serializes to the text null, which never equals this object's JSON.
			 */
			@Override
			public boolean equals(Object o) {
				return new Gson().toJson(this).equals(new Gson().toJson(o));
			}

			public String getActintro() {
				return this.actintro;
			}

			@Override
			public String getApkCompletePath() {
				return this.apkDownloadPath;
			}

			public String getApkDownloadPath() {
				return this.apkDownloadPath;
			}

			@Override
			public String getApkIconPath() {
				return this.icon;
			}

			/**
			 * Concatenation turns a null apkId into the text "null", so this getter never returns
			 * null.
			 */
			@Override
			public String getApkId() {
				return this.apkId + "";
			}

			/**
			 * No checksum is held, so the base MD5 accessor returns null.
			 */
			@Override
			public String getApkMD5() {
				return null;
			}

			@Override
			public String getApkName() {
				return this.apkName;
			}

			@Override
			public String getApkPackageName() {
				return this.pack;
			}

			@Override
			public String getApkSize() {
				return this.apkSize;
			}

			/**
			 * Always 0; the size exists here only as the apkSize text.
			 */
			@Override
			public long getApkSizelong() {
				return 0;
			}

			public String getApkVerName() {
				return this.apkVerName;
			}

			public String getApkVerNum() {
				return this.apkVerNum;
			}

			@Override
			public int getApkVersionCode() {
				int i = 0;
				try {
					// Parses the string field on each call; Integer.valueOf throws for null, empty
					// text, non-numeric text such as "1.2" or values beyond int range such as
					// "3000000000", and the empty catch then leaves the result at 0, while "12"
					// yields 12.
					i = Integer.valueOf(apkVerNum);
				} catch (Exception e) {
				}
				return i;
			}

			@Override
			public String getApkVersionName() {
				return this.apkVerName;
			}

			public String getCard_num() {
				return this.card_num;
			}

			public String getChange_end() {
				return this.change_end;
			}

			public String getChange_id() {
				return this.change_id;
			}

			public String getChange_start() {
				return this.change_start;
			}

			@Override
			public String getDownLoadpath() {
				return this.apkDownloadPath;
			}

			public String getEffective_number() {
				return this.effective_number;
			}

			public String getEndtime() {
				return this.endtime;
			}

			public String getExchange_flag() {
				return this.exchange_flag;
			}

			public String getIcon() {
				return this.icon;
			}

			public String getIntro() {
				return this.intro;
			}

			/**
			 * Alias of getApkName: both read apkName, and setName writes the same field as
			 * setApkName.
			 */
			public String getName() {
				return this.apkName;
			}

			public String getPack() {
				return this.pack;
			}

			public String getProp_name() {
				return this.prop_name;
			}

			public String getShowscore() {
				return this.showscore;
			}

			public String getStarttime() {
				return this.starttime;
			}

			public String getTotal_number() {
				return this.total_number;
			}

			public void setActintro(String actintro) {
				this.actintro = actintro;
			}

			public void setApkDownloadPath(String downloadPath) {
				this.apkDownloadPath = downloadPath;
			}

			public void setApkId(String apkId) {
				this.apkId = apkId;
			}

			public void setApkName(String apkName) {
				this.apkName = apkName;
			}

			public void setApkSize(String apkSize) {
				this.apkSize = apkSize;
			}

			public void setApkVerName(String apkVerName) {
				this.apkVerName = apkVerName;
			}

			public void setApkVerNum(String apkVerNum) {
				this.apkVerNum = apkVerNum;
			}

			public void setCard_num(String card_num) {
				this.card_num = card_num;
			}

			public void setChange_end(String change_end) {
				this.change_end = change_end;
			}

			public void setChange_id(String change_id) {
				this.change_id = change_id;
			}

			public void setChange_start(String change_start) {
				this.change_start = change_start;
			}

			public void setEffective_number(String effective_number) {
				this.effective_number = effective_number;
			}

			public void setEndtime(String endtime) {
				this.endtime = endtime;
			}

			public void setExchange_flag(String exchange_flag) {
				this.exchange_flag = exchange_flag;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public void setIntro(String intro) {
				this.intro = intro;
			}

			public void setName(String apkName) {
				this.apkName = apkName;
			}

			public void setPack(String pack) {
				this.pack = pack;
			}

			public void setProp_name(String prop_name) {
				this.prop_name = prop_name;
			}

			public void setShowscore(String showscore) {
				this.showscore = showscore;
			}

			public void setStarttime(String starttime) {
				this.starttime = starttime;
			}

			public void setTotal_number(String total_number) {
				this.total_number = total_number;
			}

		}

	}

}
