/*
 * Abstract adapter in which every position allows swiping unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.valrovo.widget;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
