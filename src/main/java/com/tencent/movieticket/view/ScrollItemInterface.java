/*
 * Lets a container toggle a child's scrolling, check its top and reset it.
 */
package com.tencent.movieticket.view;

public interface ScrollItemInterface {
	public void setScrollable(boolean scrollable);
	public boolean isAtTop();
	public void scrollToTop();
}
