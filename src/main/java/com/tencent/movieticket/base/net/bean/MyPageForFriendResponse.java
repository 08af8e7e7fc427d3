/*
 * Response for another user's page: a profile, the films they want and their trace entries. The
 * profile and Want types turn raw fields into display strings, namely an age from a birthday, a
 * sex label, counts as text and a score with one decimal. The remaining fields are plain data
 * taken from the JSON.
 */
package com.tencent.movieticket.base.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyPageForFriendResponse extends BaseHttpResponse {

    public MyPageData data;

    public class MyPageData {
        public MyPageProfile profile;
        public List<Want> want;
        public List<Trace> trace;
    }

    public class MyPageProfile {
        public int uid;
        public String photo;
        public int sex;
        public String birthday;
        public String nickName;
        public String city;
        public int seenCount;
        public int wantCount;
        public String poster_movie;
        public String poster_url;

        /**
         * 获取年龄
         */
        public String getAgeStr() {
            // Returns null when birthday is empty or not in yyyy-MM-dd form; otherwise whole days
            // since birth are divided by 365 with integer division, so leap days are ignored and
            // the age can turn over a few days late. e.g. 7300 days gives 7300 / 365 = 20, shown
            // as "20岁".
            String age = null;
            if (!TextUtils.isEmpty(birthday)) {
                Date today = new Date();
                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date birth = null;
                try {
                    birth = dateFormat.parse(birthday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (birth != null) {
                    age = (today.getTime() - birth.getTime()) / (24 * 60 * 60 * 1000) / 365 + "岁";
                }
            }
            return age;
        }

        /**
         * Only 1 and 2 get labels; any other value, including an unset 0, returns null.
         */
        public String getSexStr() {
            String sexStr = null;
            if (sex == 2) {
                sexStr = "女青年";
            } else if (sex == 1) {
                sexStr = "男青年";
            }
            return sexStr;
        }

        public String getWantCountStr() {
            return String.valueOf(this.wantCount);
        }

        public String getSeenCountStr() {
            return String.valueOf(this.seenCount);
        }
    }

    public static class Prevue {
        public String title;
        public String link;
    }

    public static class Want {
        public String id;
        public String poster_url;
        public String name;
        public String version;
        public String coverid;
        public String country;
        public String longs;
        public String date;
        public String actor;
        public String director;
        public String tags;
        public String detail;
        public String en_name;
        public int will_flag;
        public int buy_flag;
        public String created;
        public String score;
        public int initScore;
        public String remark;
        public String simple_remarks;
        public String wantCount;
        public String seenCount;
        public Prevue prevue;

        public int getFilmScoreInt() {
            return initScore;
        }


        /**
         * initScore is in tenths: 85 becomes 8.5F and rounds with HALF_UP at one place to "8.5分";
         * 78 gives 7.8F, whose binary value lies slightly above 7.8, and still yields "7.8分".
         */
        public String getFilmScoreStr() {
            BigDecimal b = new BigDecimal(initScore * 1.0F / 10);
            String valueStr = b.setScale(1, RoundingMode.HALF_UP).toPlainString();
            return valueStr + "分";
        }

        /**
         * Any will_flag other than 1, including an unset 0, counts as on show.
         */
        public boolean isOnShow() {
            return will_flag != 1;
        }
    }


    public class Trace {
        public long id;
        public String name;
        public String poster_url;
        public String date;
        public String type;
        public String score;
        public String initscore;
        public long trace_id;
        public String userScore;
        public long created;
        public long movie_id;
        public String remark;
        public String longs;
        public String country;
        public String actor;
        public String director;
        public String wantcount;
        public String seencount;
        public String tags;
        public String poster_url_size21;
        public String en_name;

    }
}
