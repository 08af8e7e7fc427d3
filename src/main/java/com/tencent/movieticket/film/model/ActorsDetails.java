/*
 * Holds one actor's profile: two name fields, gender, birthday, address, biography, work, a head
 * image string, an id, a like count and an is_like value, plus a list of MovieInfoBean entries.
 * Each MovieInfoBean holds one film's ids, two name fields, dates, genre, score, buy_flag, posters
 * and a MovieCoversBean with large, medium and small strings. All three classes are plain holders:
 * setters store the given reference and getters return it, with no checks or copies. Each class's
 * toString nests the next, so printing an actor also prints its films and their covers.
 */
package com.tencent.movieticket.film.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class ActorsDetails implements UnProguardable {

    private String headImage;
    private String gender;
    private String work;
    private String actorNameEng;
    private  String birthday;
    private  String actorNameChs;
    private  String address;
    private  String biography;
    private  String id;
    /**
     * Both ints stay 0 until a setter runs, and the setters accept any value without a range
     * check.
     */
    private int likeCount;
    private int is_like;
    /**
     * Null until setMovieInfo runs; toString prints it through List.toString, which calls each
     * entry's own toString.
     */
    private List<MovieInfoBean> movieInfo;

    public String getActorNameChs() {
        return actorNameChs;
    }

    public String getActorNameEng() {
        return actorNameEng;
    }

    public String getAddress() {
        return address;
    }

    public String getBiography() {
        return biography;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getId() {
        return id;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Returns the held list itself, so adding or removing films through the result changes this
     * object.
     */
    public List<MovieInfoBean> getMovieInfo() {
        return movieInfo;
    }

    public String getWork() {
        return work;
    }

    public void setActorNameChs(String actorNameChs) {
        this.actorNameChs = actorNameChs;
    }

    public void setActorNameEng(String actorNameEng) {
        this.actorNameEng = actorNameEng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMovieInfo(List<MovieInfoBean> movieInfo) {
        this.movieInfo = movieInfo;
    }

    public void setWork(String work) {
        this.work = work;
    }

    @Override
    public String toString() {
        // Builds one line per field as a label, the value and a newline, between "ActorsDetails{"
        // and "}"; null strings print as null and unset ints as 0, e.g. likeCount 12 gives the
        // line "likeCount = 12".
        final StringBuilder sb = new StringBuilder("ActorsDetails{");
        sb.append("headImage = '").append(headImage).append("\n");
        sb.append("gender = '").append(gender).append("\n");
        sb.append("work = '").append(work).append("\n");
        sb.append("actorNameEng = '").append(actorNameEng).append("\n");
        sb.append("birthday = '").append(birthday).append("\n");
        sb.append("actorNameChs = '").append(actorNameChs).append("\n");
        sb.append("address = '").append(address).append("\n");
        sb.append("biography = '").append(biography).append("\n");
        sb.append("id = '").append(id).append("\n");
        sb.append("likeCount = ").append(likeCount).append("\n");
        sb.append("is_like = ").append(is_like).append("\n");
        // An empty list prints as [] and a null one as null; otherwise the multi-line text of
        // every MovieInfoBean, covers included, is embedded here.
        sb.append("movieInfo = ").append(movieInfo).append("\n");
        sb.append('}');
        return sb.toString();
    }

    /**
     * One film linked to the actor; its toString output is what appears inside
     * ActorsDetails.toString.
     */
    public static class MovieInfoBean implements UnProguardable {

        private String movieNameEng;
        private String firstTime;
        private  MovieCoversBean movieCovers;
        private String oart;
        private String firstShow;
        private String omMovieId;
        /**
         * Held as a double, so toString prints it in Java's double form, e.g. 8 becomes 8.0 while
         * 7.5 stays 7.5.
         */
        private double score;
        private String movieActorType;
        private String genre;
        private String movieId;
        private int buy_flag;
        /**
         * Elements are typed only as Object, so callers must check each element's runtime type
         * before use.
         */
        private List<Object> moviePosters;

        public int getBuy_flag() {
            return buy_flag;
        }

        public String getFirstShow() {
            return firstShow;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public String getGenre() {
            return genre;
        }

        public String getMovieActorType() {
            return movieActorType;
        }

        public MovieCoversBean getMovieCovers() {
            return movieCovers;
        }

        public String getMovieId() {
            return movieId;
        }

        public String getMovieNameChs() {
            return movieNameChs;
        }

        public String getMovieNameEng() {
            return movieNameEng;
        }

        public List<Object> getMoviePosters() {
            return moviePosters;
        }

        public String getOart() {
            return oart;
        }

        public String getOmMovieId() {
            return omMovieId;
        }

        public double getScore() {
            return score;
        }

        public void setBuy_flag(int buy_flag) {
            this.buy_flag = buy_flag;
        }

        public void setFirstShow(String firstShow) {
            this.firstShow = firstShow;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public void setMovieActorType(String movieActorType) {
            this.movieActorType = movieActorType;
        }

        public void setMovieCovers(MovieCoversBean movieCovers) {
            this.movieCovers = movieCovers;
        }

        public void setMovieId(String movieId) {
            this.movieId = movieId;
        }

        public void setMovieNameChs(String movieNameChs) {
            this.movieNameChs = movieNameChs;
        }

        public void setMovieNameEng(String movieNameEng) {
            this.movieNameEng = movieNameEng;
        }

        public void setMoviePosters(List<Object> moviePosters) {
            this.moviePosters = moviePosters;
        }

        public void setOart(String oart) {
            this.oart = oart;
        }

        public void setOmMovieId(String omMovieId) {
            this.omMovieId = omMovieId;
        }

        public void setScore(double score) {
            this.score = score;
        }

        @Override
        public String toString() {
            // Same line-per-field layout as the outer toString; movieCovers is printed through
            // MovieCoversBean.toString, or as null when unset.
            final StringBuilder sb = new StringBuilder("MovieInfoBean{");
            sb.append("movieNameEng = '").append(movieNameEng).append("\n");
            sb.append("firstTime = '").append(firstTime).append("\n");
            sb.append("movieCovers = ").append(movieCovers).append("\n");
            sb.append("firstShow = '").append(firstShow).append("\n");
            sb.append("omMovieId = '").append(omMovieId).append("\n");
            sb.append("movieNameChs = '").append(movieNameChs).append("\n");
            sb.append("oart = '").append(oart).append("\n");
            sb.append("score = ").append(score).append("\n");
            sb.append("movieActorType = '").append(movieActorType).append("\n");
            sb.append("genre = '").append(genre).append("\n");
            sb.append("movieId = ").append(movieId).append("\n");
            sb.append("buy_flag = ").append(buy_flag).append("\n");
            sb.append("moviePosters = ").append(moviePosters).append("\n");
            sb.append('}');
            return sb.toString();
        }

        /**
         * Declared after toString, but field order does not matter in Java; getMovieNameChs,
         * setMovieNameChs and toString use it like the fields above.
         */
        private  String movieNameChs;
        /**
         * Holds three size variants for a film, large, medium and small, as strings; MovieInfoBean
         * exposes it through getMovieCovers.
         */
        public static class MovieCoversBean implements UnProguardable {

            private String large;
            private String small;
            private  String medium;

            public String getLarge() {
                return large;
            }

            public String getMedium() {
                return medium;
            }

            public String getSmall() {
                return small;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setMedium(String medium) {
                this.medium = medium;
            }

            public void setSmall(String small) {
                this.small = small;
            }

            @Override
            public String toString() {
                // Prints the three strings in the order large, small, medium, one per line, with
                // null for any never set.
                final StringBuilder sb = new StringBuilder("MovieCoversBean{");
                sb.append("large = '").append(large).append("\n");
                sb.append("small = '").append(small).append("\n");
                sb.append("medium = '").append(medium).append("\n");
                sb.append('}');
                return sb.toString();
            }
        }

    }
}
