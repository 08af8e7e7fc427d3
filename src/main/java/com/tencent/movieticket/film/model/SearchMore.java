/*
 * Holds one search response split into result groups: a movie count, a cinema count, typed lists
 * of movies, cinemas and schedules, and three lists (malls, shows, sports) whose element type is
 * left open. Nothing here computes or validates anything; each accessor only reads or replaces one
 * field, and the nested static classes carry the per-item data, with CinemasBean nesting LabelBean
 * and SpecialBean one level further down. The Gson annotation on SpecialBean shows Gson doing the
 * binding, so apart from those annotated fields each JSON key must equal its Java field name
 * exactly, underscores and capitals included. The toString methods chain down through the nested
 * beans, so one call on the top object prints the whole tree.
 */
package com.tencent.movieticket.film.model;

import com.google.gson.annotations.SerializedName;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * Has no declared constructor, so the implicit no-argument one leaves both counts at 0 and every
 * list null until a setter or the JSON binder fills them; callers must null-check a list before
 * iterating it.
 */
public class SearchMore implements UnProguardable {

    /**
     * The two counts are stored independently of the lists: nothing here ties cinema_count to
     * cinemas.size(), so a count of 37 can sit beside a list of 10 items, and callers must decide
     * which one they mean.
     */
    private int cinema_count;
    private int movie_count;
    /**
     * With Gson's default naming, these field names are the JSON keys, so renaming one silently
     * leaves it null after parsing instead of failing.
     */
    private List<MoviesBean> movies;
    private List<CinemasBean> cinemas;
    private List<SchedulesBean> schedules;
    /**
     * Declared as List<?>, so reading an element needs a cast or an instanceof check, and through
     * this type only null can be passed to add().
     */
    private List<?> malls;
    private List<?> shows;
    private List<?> sports;


    public int getCinema_count() {
        return cinema_count;
    }

    /**
     * Returns the stored list itself rather than a copy, so sorting or removing through the result
     * changes this object too.
     */
    public List<CinemasBean> getCinemas() {
        return cinemas;
    }

    /**
     * Same reference return as the typed getters; the element objects are whatever the binder
     * built for an untyped element, not any bean in this file.
     */
    public List<?> getMalls() {
        return malls;
    }

    public int getMovie_count() {
        return movie_count;
    }

    public List<MoviesBean> getMovies() {
        return movies;
    }

    public List<SchedulesBean> getSchedules() {
        return schedules;
    }

    public List<?> getShows() {
        return shows;
    }

    public List<?> getSports() {
        return sports;
    }

    public void setCinema_count(int cinema_count) {
        this.cinema_count = cinema_count;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show through
     * getCinemas.
     */
    public void setCinemas(List<CinemasBean> cinemas) {
        this.cinemas = cinemas;
    }

    public void setMalls(List<?> malls) {
        this.malls = malls;
    }

    public void setMovie_count(int movie_count) {
        this.movie_count = movie_count;
    }

    public void setMovies(List<MoviesBean> movies) {
        this.movies = movies;
    }

    public void setSchedules(List<SchedulesBean> schedules) {
        this.schedules = schedules;
    }

    public void setShows(List<?> shows) {
        this.shows = shows;
    }

    public void setSports(List<?> sports) {
        this.sports = sports;
    }

    /**
     * One movie hit. All fields are Strings except doc_count and movie_id; a missing int key
     * leaves 0, so a real 0 cannot be told apart from an absent value.
     */
    public static class MoviesBean implements UnProguardable{

        private String country;
        private int doc_count;
        /**
         * Kept as raw text; nothing here parses it, so ordering by it is a plain string
         * comparison.
         */
        private String first_show;
        private String director;
        private String in_short_remark;
        /**
         * movie_id is an int while om_movie_id is a String; they are separate fields and nothing
         * in this class links one to the other.
         */
        private int movie_id;
        private String movie_name_chs;
        private String actor;
        private String om_movie_id;
        private String url1;
        private String url2;
        private String genre;
        private String writer;
        private String movie_name_eng;

        public String getCountry() {
            return country;
        }

        public int getDoc_count() {
            return doc_count;
        }

        public String getFirst_show() {
            return first_show;
        }

        public String getDirector() {
            return director;
        }

        public String getIn_short_remark() {
            return in_short_remark;
        }

        public int getMovie_id() {
            return movie_id;
        }

        public String getMovie_name_chs() {
            return movie_name_chs;
        }

        public String getActor() {
            return actor;
        }

        public String getOm_movie_id() {
            return om_movie_id;
        }

        public String getUrl1() {
            return url1;
        }

        public String getUrl2() {
            return url2;
        }

        public String getGenre() {
            return genre;
        }

        public String getWriter() {
            return writer;
        }

        public String getMovie_name_eng() {
            return movie_name_eng;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDoc_count(int doc_count) {
            this.doc_count = doc_count;
        }

        public void setFirst_show(String first_show) {
            this.first_show = first_show;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public void setIn_short_remark(String in_short_remark) {
            this.in_short_remark = in_short_remark;
        }

        public void setMovie_id(int movie_id) {
            this.movie_id = movie_id;
        }

        public void setMovie_name_chs(String movie_name_chs) {
            this.movie_name_chs = movie_name_chs;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public void setOm_movie_id(String om_movie_id) {
            this.om_movie_id = om_movie_id;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public void setWriter(String writer) {
            this.writer = writer;
        }

        public void setMovie_name_eng(String movie_name_eng) {
            this.movie_name_eng = movie_name_eng;
        }

        /**
         * String fields are wrapped in single quotes and ints are printed bare; a null String is
         * appended as the text null, so null and the literal string "null" print the same way.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MoviesBean{");
            sb.append("country='").append(country).append('\'');
            sb.append(", doc_count=").append(doc_count);
            sb.append(", first_show='").append(first_show).append('\'');
            sb.append(", director='").append(director).append('\'');
            sb.append(", in_short_remark='").append(in_short_remark).append('\'');
            sb.append(", movie_id=").append(movie_id);
            sb.append(", movie_name_chs='").append(movie_name_chs).append('\'');
            sb.append(", actor='").append(actor).append('\'');
            sb.append(", om_movie_id='").append(om_movie_id).append('\'');
            sb.append(", url1='").append(url1).append('\'');
            sb.append(", url2='").append(url2).append('\'');
            sb.append(", genre='").append(genre).append('\'');
            sb.append(", writer='").append(writer).append('\'');
            sb.append(", movie_name_eng='").append(movie_name_eng).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * One cinema hit. Field names mix capitalised forms (Address, CinemaName, Status) with
     * lower-case ones (distance, star), and because the binder matches names exactly, each
     * spelling must match its JSON key character for character.
     */
    public static class CinemasBean implements UnProguardable{

        private String Address;
        /**
         * distance and min_price are Strings, so sorting by them needs parsing first: compared as
         * text, "10" sorts before "9".
         */
        private String distance;
        private int snack;
        private String CinemaNamePure;
        private String AreaName;
        private String AgentId;
        private int Status;
        /**
         * CinemaName and CinemaNamePure are two separate Strings; nothing here derives one from
         * the other.
         */
        private String CinemaName;
        private String city_level;
        private int area;
        private int star;
        private int mem_card;
        private int FlagSeatStatus;
        /**
         * CinemaNo is a String here, while SchedulesBean.cinemaNo is an int, so matching a
         * schedule to a cinema needs a conversion such as String.valueOf(schedule.getCinemaNo()).
         */
        private String CinemaNo;
        private int change;
        private String CinemaBrand;
        private String CityName;
        /**
         * label and special are nested objects that stay null when their keys are absent, so
         * getLabel().getQ_cinema() needs a null check first.
         */
        private LabelBean label;
        private String Tele;
        private int parentId;
        private SpecialBean special;
        private String TheaterChain;
        private int FlagSeatSicket;
        private int FlagGroupon;
        private String min_price;
        /**
         * Coordinate is one String; nothing in this class splits it into parts.
         */
        private String Coordinate;
        private String city_pinyin;
        private int refund;
        /**
         * ts is the only long here; its unit is not fixed by this code.
         */
        private long ts;
        /**
         * A boolean defaulting to false. Its accessors are isCollected/setCollected rather than a
         * get-prefixed pair, and nothing in this class sets it from any other field.
         */
        private boolean isCollected;
        /**
         * Separate from the special object: nothing here fills specialList from SpecialBean's
         * values, so each one is set on its own.
         */
        private List<String> specialList;

        public String getAddress() {
            return Address;
        }

        public String getDistance() {
            return distance;
        }

        public int getSnack() {
            return snack;
        }

        public String getCinemaNamePure() {
            return CinemaNamePure;
        }

        public String getAreaName() {
            return AreaName;
        }

        public String getAgentId() {
            return AgentId;
        }

        public int getStatus() {
            return Status;
        }

        public String getCinemaName() {
            return CinemaName;
        }

        public String getCity_level() {
            return city_level;
        }

        public int getArea() {
            return area;
        }

        public int getStar() {
            return star;
        }

        public int getMem_card() {
            return mem_card;
        }

        public int getFlagSeatStatus() {
            return FlagSeatStatus;
        }

        public String getCinemaNo() {
            return CinemaNo;
        }

        public int getChange() {
            return change;
        }

        public String getCinemaBrand() {
            return CinemaBrand;
        }

        public String getCityName() {
            return CityName;
        }

        public LabelBean getLabel() {
            return label;
        }

        public String getTele() {
            return Tele;
        }

        public int getParentId() {
            return parentId;
        }

        public SpecialBean getSpecial() {
            return special;
        }

        public String getTheaterChain() {
            return TheaterChain;
        }

        public int getFlagSeatSicket() {
            return FlagSeatSicket;
        }

        public int getFlagGroupon() {
            return FlagGroupon;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getCoordinate() {
            return Coordinate;
        }

        public String getCity_pinyin() {
            return city_pinyin;
        }

        public int getRefund() {
            return refund;
        }

        public long getTs() {
            return ts;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setSnack(int snack) {
            this.snack = snack;
        }

        public void setCinemaNamePure(String CinemaNamePure) {
            this.CinemaNamePure = CinemaNamePure;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }

        public void setAgentId(String AgentId) {
            this.AgentId = AgentId;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setCinemaName(String CinemaName) {
            this.CinemaName = CinemaName;
        }

        public void setCity_level(String city_level) {
            this.city_level = city_level;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setMem_card(int mem_card) {
            this.mem_card = mem_card;
        }

        public void setFlagSeatStatus(int FlagSeatStatus) {
            this.FlagSeatStatus = FlagSeatStatus;
        }

        public void setCinemaNo(String CinemaNo) {
            this.CinemaNo = CinemaNo;
        }

        public void setChange(int change) {
            this.change = change;
        }

        public void setCinemaBrand(String CinemaBrand) {
            this.CinemaBrand = CinemaBrand;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public void setLabel(LabelBean label) {
            this.label = label;
        }

        public void setTele(String Tele) {
            this.Tele = Tele;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setSpecial(SpecialBean special) {
            this.special = special;
        }

        public void setTheaterChain(String TheaterChain) {
            this.TheaterChain = TheaterChain;
        }

        public void setFlagSeatSicket(int FlagSeatSicket) {
            this.FlagSeatSicket = FlagSeatSicket;
        }

        public void setFlagGroupon(int FlagGroupon) {
            this.FlagGroupon = FlagGroupon;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public void setCoordinate(String Coordinate) {
            this.Coordinate = Coordinate;
        }

        public void setCity_pinyin(String city_pinyin) {
            this.city_pinyin = city_pinyin;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }

        /**
         * Returns the isCollected field; a bean that was never marked returns false.
         */
        public boolean isCollected() {
            return isCollected;
        }

        public void setCollected(boolean collected) {
            isCollected = collected;
        }

        public List<String> getSpecialList() {
            return specialList;
        }

        public void setSpecialList(List<String> specialList) {
            this.specialList = specialList;
        }

        /**
         * Holds a single int; when the key is missing it stays 0, so toString prints
         * LabelBean{q_cinema=0}.
         */
        public static class LabelBean implements UnProguardable {

            private int q_cinema;

            public int getQ_cinema() {
                return q_cinema;
            }

            public void setQ_cinema(int q_cinema) {
                this.q_cinema = q_cinema;
            }

            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("LabelBean{");
                sb.append("q_cinema=").append(q_cinema);
                sb.append('}');
                return sb.toString();
            }
        }

        public static class SpecialBean implements UnProguardable{

            /**
             * The binder matches the annotation string, not the field name: renaming value6 keeps
             * parsing working, but changing "6" stops the field from being read.
             */
            @SerializedName("6")
            private String value6;
            @SerializedName("5")
            private String value5;
            @SerializedName("4")
            private String value4;
            @SerializedName("3")
            private String value3;
            @SerializedName("2")
            private String value2;
            @SerializedName("1")
            private String value1;
            @SerializedName("0")
            private String value0;
            @SerializedName("9")
            private String value9;

            /**
             * The getters are named after the fields, so getValue6 returns the text under key 6,
             * and null when that key was absent.
             */
            public String getValue6() {
                return value6;
            }

            public String getValue5() {
                return value5;
            }

            public String getValue4() {
                return value4;
            }

            public String getValue3() {
                return value3;
            }

            public String getValue2() {
                return value2;
            }

            public String getValue1() {
                return value1;
            }

            public String getValue0() {
                return value0;
            }

            public String getValue9() {
                return value9;
            }

            public void setValue6(String value6) {
                this.value6 = value6;
            }

            public void setValue5(String value5) {
                this.value5 = value5;
            }

            public void setValue4(String value4) {
                this.value4 = value4;
            }

            public void setValue3(String value3) {
                this.value3 = value3;
            }

            public void setValue2(String value2) {
                this.value2 = value2;
            }

            public void setValue1(String value1) {
                this.value1 = value1;
            }

            public void setValue0(String value0) {
                this.value0 = value0;
            }

            public void setValue9(String value9) {
                this.value9 = value9;
            }

            /**
             * Prints values in ascending key order, 0 to 6 and then 9, rather than in declaration
             * order, so the output reads in key order even though the fields are declared starting
             * from 6.
             */
            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("SpecialBean{");
                sb.append("value0='").append(value0).append('\'');
                sb.append(", value1='").append(value1).append('\'');
                sb.append(", value2='").append(value2).append('\'');
                sb.append(", value3='").append(value3).append('\'');
                sb.append(", value4='").append(value4).append('\'');
                sb.append(", value5='").append(value5).append('\'');
                sb.append(", value6='").append(value6).append('\'');
                sb.append(", value9='").append(value9).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }

        /**
         * label and special are appended through their own toString, or as null when unset;
         * isCollected and specialList are not included, so two beans that differ only in those
         * fields print identically.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CinemasBean{");
            sb.append("Address='").append(Address).append('\'');
            sb.append(", distance='").append(distance).append('\'');
            sb.append(", snack=").append(snack);
            sb.append(", CinemaNamePure='").append(CinemaNamePure).append('\'');
            sb.append(", AreaName='").append(AreaName).append('\'');
            sb.append(", AgentId='").append(AgentId).append('\'');
            sb.append(", Status=").append(Status);
            sb.append(", CinemaName='").append(CinemaName).append('\'');
            sb.append(", city_level='").append(city_level).append('\'');
            sb.append(", area=").append(area);
            sb.append(", star=").append(star);
            sb.append(", mem_card=").append(mem_card);
            sb.append(", FlagSeatStatus=").append(FlagSeatStatus);
            sb.append(", CinemaNo='").append(CinemaNo).append('\'');
            sb.append(", change=").append(change);
            sb.append(", CinemaBrand='").append(CinemaBrand).append('\'');
            sb.append(", CityName='").append(CityName).append('\'');
            sb.append(", label=").append(label);
            sb.append(", Tele='").append(Tele).append('\'');
            sb.append(", parentId=").append(parentId);
            sb.append(", special=").append(special);
            sb.append(", TheaterChain='").append(TheaterChain).append('\'');
            sb.append(", FlagSeatSicket=").append(FlagSeatSicket);
            sb.append(", FlagGroupon=").append(FlagGroupon);
            sb.append(", min_price='").append(min_price).append('\'');
            sb.append(", Coordinate='").append(Coordinate).append('\'');
            sb.append(", city_pinyin='").append(city_pinyin).append('\'');
            sb.append(", refund=").append(refund);
            sb.append(", ts=").append(ts);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * One showing. Prices are split across types: calculatedPrice, actualSellPrice and cinemaPrice
     * are ints, while discountPrice, memCardDisPri and memCardDisPriForNew are floats, so
     * comparing across them needs a conversion first.
     */
    public static class SchedulesBean implements UnProguardable {

        private int calculatedPrice;
        private int tpId;
        private int actualSellPrice;
        private String agentId;
        private float discountPrice;
        private int closeSaleTime;
        private String language;
        /**
         * isDiscount is an int rather than a boolean, so callers test its value; when the key is
         * absent it reads 0.
         */
        private int isDiscount;
        /**
         * Time-like values are split between long fields (showDate, showTimestamp, closeTime) and
         * int fields (closeSaleTime, showTime); nothing here converts between them, so their units
         * come only from the data source.
         */
        private long showDate;
        private String bisId;
        private float memCardDisPriForNew;
        private long showTimestamp;
        private String cinemaName;
        private long closeTime;
        private String showType;
        private String hallNo;
        private String bisServerId;
        private String movieName;
        private int cinemaPrice;
        /**
         * cityNo is a String while cinemaNo and movieNo are ints, so joining these with the String
         * ids in CinemasBean or MoviesBean means converting one side.
         */
        private String cityNo;
        private int showTime;
        private int cinemaNo;
        private int movieNo;
        /**
         * baseScheduleId and tpId are plain ints with no link to any other field here; an absent
         * key leaves 0.
         */
        private int baseScheduleId;
        private float memCardDisPri;
        private String discountId;
        private String hallName;

        public int getCalculatedPrice() {
            return calculatedPrice;
        }

        public int getTpId() {
            return tpId;
        }

        public int getActualSellPrice() {
            return actualSellPrice;
        }

        public String getAgentId() {
            return agentId;
        }

        public float getDiscountPrice() {
            return discountPrice;
        }

        public int getCloseSaleTime() {
            return closeSaleTime;
        }

        public String getLanguage() {
            return language;
        }

        public int getIsDiscount() {
            return isDiscount;
        }

        public long getShowDate() {
            return showDate;
        }

        public String getBisId() {
            return bisId;
        }

        public float getMemCardDisPriForNew() {
            return memCardDisPriForNew;
        }

        public long getShowTimestamp() {
            return showTimestamp;
        }

        public String getCinemaName() {
            return cinemaName;
        }

        public long getCloseTime() {
            return closeTime;
        }

        public String getShowType() {
            return showType;
        }

        public String getHallNo() {
            return hallNo;
        }

        public String getBisServerId() {
            return bisServerId;
        }

        public String getMovieName() {
            return movieName;
        }

        public int getCinemaPrice() {
            return cinemaPrice;
        }

        public String getCityNo() {
            return cityNo;
        }

        public int getShowTime() {
            return showTime;
        }

        public int getCinemaNo() {
            return cinemaNo;
        }

        public int getMovieNo() {
            return movieNo;
        }

        public int getBaseScheduleId() {
            return baseScheduleId;
        }

        public float getMemCardDisPri() {
            return memCardDisPri;
        }

        public String getDiscountId() {
            return discountId;
        }

        public String getHallName() {
            return hallName;
        }

        public void setCalculatedPrice(int calculatedPrice) {
            this.calculatedPrice = calculatedPrice;
        }

        public void setTpId(int tpId) {
            this.tpId = tpId;
        }

        public void setActualSellPrice(int actualSellPrice) {
            this.actualSellPrice = actualSellPrice;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDiscountPrice(float discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setCloseSaleTime(int closeSaleTime) {
            this.closeSaleTime = closeSaleTime;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setIsDiscount(int isDiscount) {
            this.isDiscount = isDiscount;
        }

        public void setShowDate(long showDate) {
            this.showDate = showDate;
        }

        public void setBisId(String bisId) {
            this.bisId = bisId;
        }

        public void setMemCardDisPriForNew(float memCardDisPriForNew) {
            this.memCardDisPriForNew = memCardDisPriForNew;
        }

        public void setShowTimestamp(long showTimestamp) {
            this.showTimestamp = showTimestamp;
        }

        public void setCinemaName(String cinemaName) {
            this.cinemaName = cinemaName;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public void setHallNo(String hallNo) {
            this.hallNo = hallNo;
        }

        public void setBisServerId(String bisServerId) {
            this.bisServerId = bisServerId;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public void setCinemaPrice(int cinemaPrice) {
            this.cinemaPrice = cinemaPrice;
        }

        public void setCityNo(String cityNo) {
            this.cityNo = cityNo;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public void setCinemaNo(int cinemaNo) {
            this.cinemaNo = cinemaNo;
        }

        public void setMovieNo(int movieNo) {
            this.movieNo = movieNo;
        }

        public void setBaseScheduleId(int baseScheduleId) {
            this.baseScheduleId = baseScheduleId;
        }

        public void setMemCardDisPri(float memCardDisPri) {
            this.memCardDisPri = memCardDisPri;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public void setHallName(String hallName) {
            this.hallName = hallName;
        }

        /**
         * Float fields are printed in Float's string form, so 30f appears as 30.0 and 12.5f as
         * 12.5; ints and longs appear as plain digits.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("SchedulesBean{");
            sb.append("calculatedPrice=").append(calculatedPrice);
            sb.append(", tpId=").append(tpId);
            sb.append(", actualSellPrice=").append(actualSellPrice);
            sb.append(", agentId='").append(agentId).append('\'');
            sb.append(", discountPrice=").append(discountPrice);
            sb.append(", closeSaleTime=").append(closeSaleTime);
            sb.append(", language='").append(language).append('\'');
            sb.append(", isDiscount=").append(isDiscount);
            sb.append(", showDate=").append(showDate);
            sb.append(", bisId='").append(bisId).append('\'');
            sb.append(", memCardDisPriForNew=").append(memCardDisPriForNew);
            sb.append(", showTimestamp=").append(showTimestamp);
            sb.append(", cinemaName='").append(cinemaName).append('\'');
            sb.append(", closeTime=").append(closeTime);
            sb.append(", showType='").append(showType).append('\'');
            sb.append(", hallNo='").append(hallNo).append('\'');
            sb.append(", bisServerId='").append(bisServerId).append('\'');
            sb.append(", movieName='").append(movieName).append('\'');
            sb.append(", cinemaPrice=").append(cinemaPrice);
            sb.append(", cityNo='").append(cityNo).append('\'');
            sb.append(", showTime=").append(showTime);
            sb.append(", cinemaNo=").append(cinemaNo);
            sb.append(", movieNo=").append(movieNo);
            sb.append(", baseScheduleId=").append(baseScheduleId);
            sb.append(", memCardDisPri=").append(memCardDisPri);
            sb.append(", discountId='").append(discountId).append('\'');
            sb.append(", hallName='").append(hallName).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Prints movie_count before cinema_count and schedules last, which differs from declaration
     * order. Each list prints through List.toString, which calls every bean's toString, so a
     * response holding many cinemas produces a very long string; null lists print as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SearchMore{");
        sb.append("movie_count=").append(movie_count);
        sb.append(", cinema_count=").append(cinema_count);
        sb.append(", movies=").append(movies);
        sb.append(", cinemas=").append(cinemas);
        sb.append(", malls=").append(malls);
        sb.append(", shows=").append(shows);
        sb.append(", sports=").append(sports);
        sb.append(", schedules=").append(schedules);
        sb.append('}');
        return sb.toString();
    }
}
