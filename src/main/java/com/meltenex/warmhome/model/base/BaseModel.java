/*
 * Carries a response's result code and message in two public fields.
 */
package com.meltenex.warmhome.model.base;

public class BaseModel {
    /**
     * /接口返回结果标识
     */
    public String code;
    /**
     * / 返回信息
     */
    public String msg;
}
