/*
 * Carries the reason a login failed. Each exception holds one of the predefined Type constants,
 * and its message text is taken from that type. Callers can test the reason by comparing getType()
 * with a constant.
 */
package com.dormetia.hussar.core.permit72.exception;

public final class LoginException extends Exception {
	/**
	 * Each constant pairs a numeric id with a fixed message. Comparison between types uses only
	 * the id.
	 */
	public static final class Type {
		private int id;
		private String message;

		public Type(int id, String message) {
			this.id = id;
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

		/**
		 * 按类型id比较
		 * 
		 * @param type
		 * @return
		 */
		public boolean equals(Type type) {
			// Only the ids are compared and the message is ignored, so new Type(1, "x") equals
			// WRONG. A null argument throws NullPointerException when type.id is read.
			if (this.id == type.id) {
				return true;
			}

			return false;
		}
	}

	private static final long serialVersionUID = 8660788614400395948L;
	// 密码过期
	public final static Type EXPIRES = new Type(0, "密码过期");
	// 密码错误
	public final static Type WRONG = new Type(1, "密码错误");
	// 总在线用户数超过上限
	public final static Type ALLLOGINUPPER = new Type(2, "总在线用户数超过上限");
	// 当前用户最大会话数超过上限
	public final static Type CURLOGINUPPER = new Type(3, "当前用户最大会话数超过上限");
	// 多次登录失败后被禁用
	public final static Type FAILEDUPPER = new Type(4, "多次登录失败后被禁用");
	// ip限制登录
	public final static Type IPLIMIT = new Type(5, "IP地址不在许可登录范围内");
	private Type type;

	public LoginException(Type type) {
		// The type must not be null, because its message is read here before the exception is
		// fully built.
		super(type.getMessage());
		this.type = type;
	}

	public LoginException(Type type, Throwable cause) {
		super(type.getMessage(), cause);
		this.type = type;
	}

	public Type getType() {
		return this.type;
	}
}
