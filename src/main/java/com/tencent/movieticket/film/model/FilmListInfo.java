/*
 * Holds one film-list result: a header InfoBean with author, counters and a nested ShareBean, some
 * integer totals, and a list of ListBean entries. All types are plain mutable holders whose
 * getters and setters read and write fields directly, with no validation or copying. An instance
 * is filled through setters and then read, and nothing checks that the totals agree with the list.
 * The toString methods nest: the outer string embeds InfoBean's string, which embeds ShareBean's,
 * and the list prints each ListBean through its own toString.
 */
package com.tencent.movieticket.film.model;

import com.tencent.movieticket.business.data.SharePlatForm;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class FilmListInfo implements UnProguardable {

    /**
     * Stays null until setInfo is called, and toString then prints "info=null".
     */
    private InfoBean info;
    /**
     * Stored apart from list, so nothing keeps it equal to list.size(). A total of 50 with a list
     * of 20 entries is kept exactly as given.
     */
    private int total;
    /**
     * Int counters default to 0, so a value that was never set reads the same as an explicit 0.
     */
    private int svipmovie_num;
    private int buy_flag_num;
    /**
     * Separate from InfoBean's own favourite field; setting one leaves the other unchanged.
     */
    private int favourite;
    /**
     * setList stores the caller's reference and getList hands back that same object. Changes made
     * through either reference are seen by both, and the value is null until it is set.
     */
    private List<ListBean> list;

    public int getBuy_flag_num() {
        return buy_flag_num;
    }

    public int getFavourite() {
        return favourite;
    }

    public InfoBean getInfo() {
        return info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getSvipmovie_num() {
        return svipmovie_num;
    }

    public int getTotal() {
        return total;
    }

    public void setBuy_flag_num(int buy_flag_num) {
        this.buy_flag_num = buy_flag_num;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSvipmovie_num(int svipmovie_num) {
        this.svipmovie_num = svipmovie_num;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Int fields are appended bare, such as ", total=3", while nested beans and the list go
        // through their own toString.
        final StringBuilder sb = new StringBuilder("FilmListInfo{");
        sb.append("info=").append(info);
        sb.append(", total=").append(total);
        sb.append(", svipmovie_num=").append(svipmovie_num);
        sb.append(", buy_flag_num=").append(buy_flag_num);
        sb.append(", favourite=").append(favourite);
        // List.toString renders each element with ListBean.toString, such as "[ListBean{...},
        // ListBean{...}]", or prints "null" when no list was set.
        sb.append(", list=").append(list);
        sb.append('}');
        return sb.toString();
    }


    /**
     * Header block of the result: text fields about the list and its author, two int counters, a
     * favourite value and the share data.
     */
    public static class InfoBean implements UnProguardable {

        private String title;
        private String desc;
        private String author;
        private String author_image;
        private String author_desc;
        /**
         * Counts are ints and default to 0 when never set.
         */
        private int collect_num;
        private int read_num;
        private int favourite;
        /**
         * Null until setShare is called; toString then prints "share=null".
         */
        private ShareBean share;

        public String getAuthor() {
            return author;
        }

        public String getAuthor_desc() {
            return author_desc;
        }

        public String getAuthor_image() {
            return author_image;
        }

        public int getCollect_num() {
            return collect_num;
        }

        public String getDesc() {
            return desc;
        }

        public int getFavourite() {
            return favourite;
        }

        public int getRead_num() {
            return read_num;
        }

        public ShareBean getShare() {
            return share;
        }

        public String getTitle() {
            return title;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthor_desc(String author_desc) {
            this.author_desc = author_desc;
        }

        public void setAuthor_image(String author_image) {
            this.author_image = author_image;
        }

        public void setCollect_num(int collect_num) {
            this.collect_num = collect_num;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFavourite(int favourite) {
            this.favourite = favourite;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("InfoBean{");
            // String fields are wrapped in single quotes, so a null title prints as title='null',
            // the same output as the literal text "null".
            sb.append("title='").append(title).append('\'');
            sb.append(", desc='").append(desc).append('\'');
            sb.append(", author='").append(author).append('\'');
            sb.append(", author_image='").append(author_image).append('\'');
            sb.append(", author_desc='").append(author_desc).append('\'');
            sb.append(", collect_num=").append(collect_num);
            sb.append(", read_num=").append(read_num);
            sb.append(", favourite=").append(favourite);
            sb.append(", share=").append(share);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Share settings nested in InfoBean: four text fields and a list of SharePlatForm entries.
         */
        public static class ShareBean implements UnProguardable {

            private String shareTitle;
            private String shareImg;
            private String shareUrl;
            private String shareContent;
            /**
             * The list reference is stored as given, with no copy and no null check.
             */
            private List<SharePlatForm> share_platform;

            public String getShareContent() {
                return shareContent;
            }

            public String getShareImg() {
                return shareImg;
            }

            public String getShareTitle() {
                return shareTitle;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public List<SharePlatForm> getShare_platform() {
                return share_platform;
            }

            public void setShareContent(String shareContent) {
                this.shareContent = shareContent;
            }

            public void setShareImg(String shareImg) {
                this.shareImg = shareImg;
            }

            public void setShareTitle(String shareTitle) {
                this.shareTitle = shareTitle;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public void setShare_platform(List<SharePlatForm> share_platform) {
                this.share_platform = share_platform;
            }

            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("ShareBean{");
                // Prints content, image, title, url, then platforms, which is not the order the
                // fields are declared in.
                sb.append("shareContent='").append(shareContent).append('\'');
                sb.append(", shareImg='").append(shareImg).append('\'');
                sb.append(", shareTitle='").append(shareTitle).append('\'');
                sb.append(", shareUrl='").append(shareUrl).append('\'');
                sb.append(", share_platform=").append(share_platform);
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * One film row: text fields for identity, dates, counts and poster addresses, plus three int
     * fields for date_status, buy_flag and will_flag.
     */
    public static class ListBean implements UnProguardable {

        private String id;
        private String name;
        private String actor;
        /**
         * date, date_des, year and month are four independent strings. Setting one does not update
         * or check the others.
         */
        private String date;
        private String date_des;
        private String year;
        private String month;
        /**
         * The int flags default to 0 when never set, and the setters accept any int value.
         */
        private int date_status;
        private int buy_flag;
        /**
         * These counts and scores are Strings, so they hold whatever text was set. Any numeric use
         * needs parsing by the caller, which throws NumberFormatException on text such as "" or
         * "N/A".
         */
        private String initScore;
        private String wantCount;
        private String seenCount;
        private String scoreCount;
        private int will_flag;
        /**
         * Two separate poster address fields; neither is derived from the other.
         */
        private String poster_url;
        private String poster_url_size3;
        private String svipmovie;
        private String desc;

        public String getActor() {
            return actor;
        }

        public int getBuy_flag() {
            return buy_flag;
        }

        public String getDate() {
            return date;
        }

        public String getDate_des() {
            return date_des;
        }

        public int getDate_status() {
            return date_status;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getInitScore() {
            return initScore;
        }

        public String getMonth() {
            return month;
        }

        public String getName() {
            return name;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public String getPoster_url_size3() {
            return poster_url_size3;
        }

        public String getScoreCount() {
            return scoreCount;
        }

        public String getSeenCount() {
            return seenCount;
        }

        public String getSvipmovie() {
            return svipmovie;
        }

        public String getWantCount() {
            return wantCount;
        }

        public int getWill_flag() {
            return will_flag;
        }

        public String getYear() {
            return year;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public void setBuy_flag(int buy_flag) {
            this.buy_flag = buy_flag;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDate_des(String date_des) {
            this.date_des = date_des;
        }

        public void setDate_status(int date_status) {
            this.date_status = date_status;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInitScore(String initScore) {
            this.initScore = initScore;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }

        public void setPoster_url_size3(String poster_url_size3) {
            this.poster_url_size3 = poster_url_size3;
        }

        public void setScoreCount(String scoreCount) {
            this.scoreCount = scoreCount;
        }

        public void setSeenCount(String seenCount) {
            this.seenCount = seenCount;
        }

        public void setSvipmovie(String svipmovie) {
            this.svipmovie = svipmovie;
        }

        public void setWantCount(String wantCount) {
            this.wantCount = wantCount;
        }

        public void setWill_flag(int will_flag) {
            this.will_flag = will_flag;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public String toString() {
            // Prints all 18 fields in declaration order, quoting the String fields and leaving the
            // three int fields bare.
            final StringBuilder sb = new StringBuilder("ListBean{");
            sb.append("id='").append(id).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append(", actor='").append(actor).append('\'');
            sb.append(", date='").append(date).append('\'');
            sb.append(", date_des='").append(date_des).append('\'');
            sb.append(", year='").append(year).append('\'');
            sb.append(", month='").append(month).append('\'');
            sb.append(", date_status=").append(date_status);
            sb.append(", buy_flag=").append(buy_flag);
            sb.append(", initScore='").append(initScore).append('\'');
            sb.append(", wantCount='").append(wantCount).append('\'');
            sb.append(", seenCount='").append(seenCount).append('\'');
            sb.append(", scoreCount='").append(scoreCount).append('\'');
            sb.append(", will_flag=").append(will_flag);
            sb.append(", poster_url='").append(poster_url).append('\'');
            sb.append(", poster_url_size3='").append(poster_url_size3).append('\'');
            sb.append(", svipmovie='").append(svipmovie).append('\'');
            sb.append(", desc='").append(desc).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
