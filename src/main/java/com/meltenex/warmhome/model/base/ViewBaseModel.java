/*
 * Abstract base whose subclasses assign the public type field in setType().
 */
package com.meltenex.warmhome.model.base;

public abstract class ViewBaseModel {

	public abstract void setType();

	public int type;
	
}
