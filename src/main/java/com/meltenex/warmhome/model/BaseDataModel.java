/*
 * Generic response envelope with getters only, so callers can read the outcome flag, the message
 * and the payload of type T but cannot set them.
 */
package com.meltenex.warmhome.model;

/**
 * 物业接口通用返回 {error, errorMessage, data}（Gson）
 */
public class BaseDataModel<T> {

	/** 接口返回结果标识，"0"为成功 */
	private String error;
	/** 返回信息 */
	private String errorMessage;
	/** 返回数据 */
	private T data;

	public String getError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public T getData() {
		return data;
	}
}
