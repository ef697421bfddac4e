package com.mivaro.gamemarket.core.model;

/**
 * The server's reply to the message request: msg is "ok" on success, and data.list is the one
 * newest message (a single object, not a list). Every field is text, the numeric ones included.
 */
public class MessageInfo {
	private String msg;
	private Data data;

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private MsgInfoModel list;

		public MsgInfoModel getList() {
			return list;
		}

		/**
		 * type says what the message opens (1 app detail, 2 topic, 3 web page, 4 the market, 6
		 * gift detail) and type_remark which one: the package name, topic id, URL or gift id.
		 */
		public static class MsgInfoModel {
			private String msg_id;
			private String type;
			private String type_remark;
			private String title;
			private String content;

			public String getMsg_id() {
				return msg_id;
			}

			public String getType() {
				return type;
			}

			public String getType_remark() {
				return type_remark;
			}

			public String getTitle() {
				return title;
			}

			public String getContent() {
				return content;
			}
		}
	}
}
