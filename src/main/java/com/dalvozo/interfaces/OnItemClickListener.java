/*
 * Callback receiving only the position of a clicked item.
 */
package com.dalvozo.interfaces;

public interface OnItemClickListener {

    void onItemClick(int position);
}
