/*
 * Callback fired when an article is chosen, passing its fields as strings.
 */
package com.dalvozo.interfaces;

public interface SlideMenueListener {
	public void onArticalSelected(String name,String id,String path,String imgPath,String content);
}
