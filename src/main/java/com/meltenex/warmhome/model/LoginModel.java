/*
 * Adds nothing to BaseModel; it exists only as a distinct type carrying the inherited members.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

public class LoginModel extends BaseModel{

}
