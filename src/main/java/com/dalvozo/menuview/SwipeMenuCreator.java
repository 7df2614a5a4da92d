/*
 * A callback interface with one method, which is handed a SwipeMenu instance.
 */
package com.dalvozo.menuview;

/**
 * SwipeMenu creator.
 *
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
