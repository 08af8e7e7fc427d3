/*
 * Holds one entry linked to a movie: ids, a voice URL, text, click and favor counters, and the
 * nested UserBean of its author. Both classes implement Serializable, so an entry and its user can
 * pass through Java serialization. This works when the runtime class of the tag list is also
 * serializable. Getters and setters read and write fields directly, with no checks.
 */
package com.tencent.movieticket.film.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class PeopleSayBean implements UnProguardable, Serializable {

    /**
     * All three ids are kept as Strings, so comparing them needs equals rather than ==, and no
     * numeric format is enforced.
     */
    private String id;
    private String movie_id;
    private String channel_id;
    private String from;
    private String voice_url;
    private String tips;
    /**
     * times, order and status are free text with no parsing or range checks here.
     */
    private String times;
    /**
     * Int counters default to 0 when never set.
     */
    private int clicks;
    private String order;
    private String status;
    /**
     * Null until setUser is called; toString then prints "user=null".
     */
    private UserBean user;
    private int favorCount;
    private int replyCount;
    /**
     * Separate from favorCount: setFavor does not change the count, and setFavorCount does not
     * change favor.
     */
    private int favor;

    public String getChannel_id() {
        return channel_id;
    }

    public int getClicks() {
        return clicks;
    }

    public int getFavor() {
        return favor;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public String getOrder() {
        return order;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getStatus() {
        return status;
    }

    public String getTimes() {
        return times;
    }

    public String getTips() {
        return tips;
    }

    public UserBean getUser() {
        return user;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    @Override
    public String toString() {
        // Appends the fields in declaration order, with the nested user rendered through
        // UserBean.toString, such as "user=UserBean{actor_id='7', ...}".
        final StringBuilder sb = new StringBuilder("CreaterCommentsInfo{");
        sb.append("id='").append(id).append('\'');
        sb.append(", movie_id='").append(movie_id).append('\'');
        sb.append(", channel_id='").append(channel_id).append('\'');
        sb.append(", from='").append(from).append('\'');
        sb.append(", voice_url='").append(voice_url).append('\'');
        sb.append(", tips='").append(tips).append('\'');
        sb.append(", times='").append(times).append('\'');
        sb.append(", clicks=").append(clicks);
        sb.append(", order='").append(order).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append(", user=").append(user);
        sb.append(", favorCount='").append(favorCount).append('\'');
        sb.append(", replyCount=").append(replyCount);
        sb.append(", favor=").append(favor);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Author details for an entry: ids, a nickname, a photo and a list of tag strings,
     * serializable together with the outer bean.
     */
    public static class UserBean implements UnProguardable, Serializable {
        private String actor_id;
        private String nick_name;
        private String photo;
        /**
         * The list is stored and returned by reference, so changes made through getTag show up in
         * this bean.
         */
        private List<String> tag;

        public String getActor_id() {
            return actor_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPhoto() {
            return photo;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setActor_id(String actor_id) {
            this.actor_id = actor_id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("UserBean{");
            sb.append("actor_id='").append(actor_id).append('\'');
            sb.append(", nick_name='").append(nick_name).append('\'');
            sb.append(", photo='").append(photo).append('\'');
            // The tag list prints through List.toString, such as "tag=[a, b]", or "tag=null" when
            // never set.
            sb.append(", tag=").append(tag);
            sb.append('}');
            return sb.toString();
        }
    }

}
