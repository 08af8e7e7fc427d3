/*
 * Holds the GL label and poster image for one cached entry, plus a visibility flag that starts
 * true.
 */
package com.tencent.movieticket.opengl;

public class CacheItem {
	private GlLabel label = null;
	private GlPosterImage posterImage = null;
	private boolean visible = true;
	
	public CacheItem(){

	}
	
	public GlLabel getLabel() {
		return label;
	}
	public void setLabel(GlLabel label) {
		this.label = label;
	}

	public void setPosterImage(GlPosterImage poster_image) {
		this.posterImage = poster_image;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public GlPosterImage getPosterImage() {
		return posterImage;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * The label texture is released whenever a label is set, but the poster texture only when the
	 * item is not visible.
	 */
	public void release(){
		if( this.posterImage != null ){
			if( visible == false ){
				this.posterImage.releaseTexture();
			}
		}
		if( this.label != null ){
			this.label.releaseTexture();
		}
	}
}
