/*
 * Single-method callback that hands a SwipeMenu to implementers through create.
 */
package com.valrovo.widget;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
