/*
 * Stand-in for the SwipeMenuListView library (not served by any registry): builds the menu of
 * one row of a SwipeMenuListView.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
