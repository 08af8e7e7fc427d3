/*
 * Plain data holder for a movie guide: the guide response parser hands the JSON data object to
 * Gson, which fills these fields by name, and callers read them back through the getters. The
 * nested static classes hold the entries of the page, recommend and indexs lists and are filled
 * the same way. No field is checked or derived here, so any key missing from the JSON leaves its
 * field at the Java default.
 */
package com.tencent.movieticket.business.guide.network;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * Every field is private, so the accessors below are the only way other code reads or changes a
 * parsed guide.
 */
@SuppressWarnings("unused")
public class MovieGuide implements UnProguardable {
    /**
     * Field names double as the JSON keys, mixing camelCase and snake_case as the payload does;
     * Gson matches them by name with no annotations here, so renaming a field silently stops it
     * from being filled.
     */
    private String movieId;
    private String backgroundMusic;
    private String share_img;
    private String cover_img;
    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    private String title;
    private String subtitle;
    /**
     * The three counters are primitives, so an absent or null key reads back as 0 rather than
     * null, and a caller cannot tell a missing value from a real zero.
     */
    private int taken_count;
    private int pv_count;
    private int sche_flag;
    private String taken;
    /**
     * List fields stay null, not empty, when their key is absent, so callers must check for null
     * before iterating.
     */
    private List<String> shareVia;
    private List<PageBean> page;
    private List<RecommendBean> recommend;
    private List<IndexsBean> indexs;

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public String getCover_img() {
        return cover_img;
    }

    public List<IndexsBean> getIndexs() {
        return indexs;
    }

    public String getMovieId() {
        return movieId;
    }

    public List<PageBean> getPage() {
        return page;
    }

    public int getPv_count() {
        return pv_count;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public int getSche_flag() {
        return sche_flag;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public List<String> getShareVia() {
        return shareVia;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTaken() {
        return taken;
    }

    public int getTaken_count() {
        return taken_count;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setIndexs(List<IndexsBean> indexs) {
        this.indexs = indexs;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public void setPv_count(int pv_count) {
        this.pv_count = pv_count;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public void setSche_flag(int sche_flag) {
        this.sche_flag = sche_flag;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareVia(List<String> shareVia) {
        this.shareVia = shareVia;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTaken(String taken) {
        this.taken = taken;
    }

    public void setTaken_count(int taken_count) {
        this.taken_count = taken_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One page entry; every flag here is a String rather than a boolean or int, so whatever the
     * JSON sends is kept as text and callers must compare strings.
     */
    public static class PageBean implements UnProguardable {
        private String url;
        private String btn_type;
        private String btn_flag;
        private String btn_url;
        private String buy_flag;
        private String buy_url;

        public String getBtn_flag() {
            return btn_flag;
        }

        public String getBtn_type() {
            return btn_type;
        }

        public String getBtn_url() {
            return btn_url;
        }

        public String getBuy_flag() {
            return buy_flag;
        }

        public String getBuy_url() {
            return buy_url;
        }

        public String getUrl() {
            return url;
        }

        public void setBtn_flag(String btn_flag) {
            this.btn_flag = btn_flag;
        }

        public void setBtn_type(String btn_type) {
            this.btn_type = btn_type;
        }

        public void setBtn_url(String btn_url) {
            this.btn_url = btn_url;
        }

        public void setBuy_flag(String buy_flag) {
            this.buy_flag = buy_flag;
        }

        public void setBuy_url(String buy_url) {
            this.buy_url = buy_url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The three private fields are filled from the JSON by name; isMore is a public field, so Gson
     * would also fill it if the JSON carried an isMore key.
     */
    public static class RecommendBean implements UnProguardable {
        public boolean isMore;
        private String movieId;
        private String cover_img_large;
        private String title;

        /**
         * Gson uses this no-arg constructor when building each entry, so isMore starts false and
         * changes only if the JSON or a caller sets it.
         */
        public RecommendBean() {
            isMore = false;
        }

        public String getCover_img_large() {
            return cover_img_large;
        }

        public String getMovieId() {
            return movieId;
        }

        public String getTitle() {
            return title;
        }

        public void setCover_img_large(String cover_img_large) {
            this.cover_img_large = cover_img_large;
        }

        public void setMovieId(String movieId) {
            this.movieId = movieId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One index entry pairing a name with its text, both kept as plain strings.
     */
    public static class IndexsBean implements UnProguardable {
        private String introduce_name;
        private String introduce;

        public String getIntroduce() {
            return introduce;
        }

        public String getIntroduce_name() {
            return introduce_name;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setIntroduce_name(String introduce_name) {
            this.introduce_name = introduce_name;
        }
    }

    /**
     * Builds a one-line debug string; String fields are quoted even when null, printing 'null',
     * while the int counters print bare.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MovieGuide{");
        sb.append("movieId='").append(movieId).append('\'');
        sb.append(", backgroundMusic='").append(backgroundMusic).append('\'');
        sb.append(", share_img='").append(share_img).append('\'');
        sb.append(", cover_img='").append(cover_img).append('\'');
        sb.append(", shareTitle='").append(shareTitle).append('\'');
        sb.append(", shareDesc='").append(shareDesc).append('\'');
        sb.append(", shareLink='").append(shareLink).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", subtitle='").append(subtitle).append('\'');
        sb.append(", taken_count=").append(taken_count);
        sb.append(", pv_count=").append(pv_count);
        sb.append(", sche_flag=").append(sche_flag);
        sb.append(", taken='").append(taken).append('\'');
        // Lists are appended through their own toString, and the nested classes do not override
        // it, so each entry prints as a class name and hash rather than its fields; a null list
        // prints as null.
        sb.append(", shareVia=").append(shareVia);
        sb.append(", page=").append(page);
        sb.append(", recommend=").append(recommend);
        sb.append(", indexs=").append(indexs);
        sb.append('}');
        return sb.toString();
    }
}
