package com.valrovo.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu that one row of a SwipeMenuListView shows when it is dragged to the left; a
 * SwipeMenuCreator fills it.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
