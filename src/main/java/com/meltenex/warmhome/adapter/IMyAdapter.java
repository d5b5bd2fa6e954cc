/*
 * Declares one callback, setIfDownMove, that takes a boolean flag.
 */
package com.meltenex.warmhome.adapter;

public interface IMyAdapter {
	public void setIfDownMove(boolean bool);
}
