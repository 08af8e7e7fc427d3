package com.tencent.movieticket.business.data;

import java.io.Serializable;
import java.util.List;

/**
 * A user's film traces (films seen, with score, comment and the order that bought the ticket), one
 * page of them as the trace requests return it. Times from the server are in seconds.
 */
public class Orbit implements Serializable {

    private int total;
    private List<Trace> trace;

    public int getTotal() {
        return total;
    }

    public List<Trace> getTrace() {
        return trace;
    }

    /** One trace row. Title and group rows are made by the adapters for day and year headers. */
    public static class Trace implements Serializable {
        public String trace_id;
        private String movie_id;
        private String name;
        private String en_name;
        private String poster_url;
        private String poster_url_size3;
        private String shareUrl;
        private String actor;
        private String director;
        private String tags;
        private String longs;
        private String remark;
        private long date;
        private long created;
        private Order order;
        private CommentAndScore commentAndScore;
        private transient boolean title;
        private transient boolean group;

        public String getMovie_id() {
            return movie_id;
        }

        public String getName() {
            return name;
        }

        public String getEn_name() {
            return en_name;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public String getPoster_url_size3() {
            return poster_url_size3;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getActor() {
            return actor;
        }

        public String getDirector() {
            return director;
        }

        public String getTags() {
            return tags;
        }

        public String getLongs() {
            return longs;
        }

        public String getRemark() {
            return remark;
        }

        /** The film's release date, in seconds. */
        public long getDate() {
            return date;
        }

        public long getDateStamp() {
            return date;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public Order getOrder() {
            return order;
        }

        public CommentAndScore getCommentAndScore() {
            return commentAndScore;
        }

        public boolean isTitle() {
            return title;
        }

        public void setTitle(boolean title) {
            this.title = title;
        }

        public boolean isGroup() {
            return group;
        }

        public void setGroup(boolean group) {
            this.group = group;
        }
    }

    /** The ticket order behind a trace. */
    public static class Order implements Serializable {
        public String order_id;
        private String cinema_name;

        public String getCinema_name() {
            return cinema_name;
        }
    }

    /** The user's score and comment for the film of a trace. */
    public static class CommentAndScore implements Serializable {
        private Score score;
        private Comment comment;

        public Score getScore() {
            return score;
        }

        public Comment getComment() {
            return comment;
        }
    }

    public static class Score implements Serializable {
        public String score;
    }

    public static class Comment implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
