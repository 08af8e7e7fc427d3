/*
 * Groups a film's images into seven named lists. Four lists are typed as FilmImgItem and three are
 * raw List<Object>. FilmImgItem exposes its URLs to image-pager code through the
 * IImagePagerAdapterItem interface.
 */
package com.tencent.movieticket.film.model;

import com.tencent.movieticket.business.adapter.IImagePagerAdapterItem;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class Poster implements UnProguardable, Serializable {

    /**
     * Elements of the List<Object> fields have no structure here, so callers must cast them.
     * Serializing a Poster also needs those runtime elements to be serializable.
     */
    private List<Object> IMG_BACKGROUND;
    private List<FilmImgItem> IMG_NEWS;
    private List<Object> IMG_OTHER;
    private List<FilmImgItem> IMG_POSTER;
    private List<Object> IMG_COVER;
    private List<FilmImgItem> IMG_STILL;
    private List<FilmImgItem> IMG_WORK;

    public List<Object> getIMG_BACKGROUND() {
        return IMG_BACKGROUND;
    }

    public List<Object> getIMG_COVER() {
        return IMG_COVER;
    }

    public List<FilmImgItem> getIMG_NEWS() {
        return IMG_NEWS;
    }

    public List<Object> getIMG_OTHER() {
        return IMG_OTHER;
    }

    public List<FilmImgItem> getIMG_POSTER() {
        return IMG_POSTER;
    }

    public List<FilmImgItem> getIMG_STILL() {
        return IMG_STILL;
    }

    public List<FilmImgItem> getIMG_WORK() {
        return IMG_WORK;
    }

    public void setIMG_BACKGROUND(List<Object> IMG_BACKGROUND) {
        this.IMG_BACKGROUND = IMG_BACKGROUND;
    }

    public void setIMG_COVER(List<Object> IMG_COVER) {
        this.IMG_COVER = IMG_COVER;
    }

    public void setIMG_NEWS(List<FilmImgItem> IMG_NEWS) {
        this.IMG_NEWS = IMG_NEWS;
    }

    public void setIMG_OTHER(List<Object> IMG_OTHER) {
        this.IMG_OTHER = IMG_OTHER;
    }

    public void setIMG_POSTER(List<FilmImgItem> IMG_POSTER) {
        this.IMG_POSTER = IMG_POSTER;
    }

    public void setIMG_STILL(List<FilmImgItem> IMG_STILL) {
        this.IMG_STILL = IMG_STILL;
    }

    public void setIMG_WORK(List<FilmImgItem> IMG_WORK) {
        this.IMG_WORK = IMG_WORK;
    }

    /**
     * Each item has three URLs. The display and download methods required by
     * IImagePagerAdapterItem both read display_url, so setDisplay_url changes both at once.
     */
    public static class FilmImgItem implements IImagePagerAdapterItem, UnProguardable, Serializable {

        private String thumbnail_url;
        private String display_url;
        /**
         * Only reachable through its own getter and setter; none of the interface methods read it.
         */
        private String classify_url;

        public String getClassify_url() {
            return classify_url;
        }

        // The thumbnail URL doubles as the item's description.
        public String getDesc() {
            return thumbnail_url;
        }

        @Override
        public String getDisplayUrl() {
            return display_url;
        }

        /**
         * Returns the same field as getDisplayUrl and getDownLoadUrl.
         */
        public String getDisplay_url() {
            return display_url;
        }

        @Override
        public String getDownLoadUrl() {
            return display_url;
        }

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public void setClassify_url(String classify_url) {
            this.classify_url = classify_url;
        }

        public void setDisplay_url(String display_url) {
            this.display_url = display_url;
        }

        public void setThumbnail_url(String thumbnail_url) {
            this.thumbnail_url = thumbnail_url;
        }
    }
}
