/*
 * Gives read-only access to the code and msg fields it inherits from BaseModel; there are no
 * setters here.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

/**
 * 通用返回 {code, msg}
 */
public class ResultInfosModel extends BaseModel {

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
