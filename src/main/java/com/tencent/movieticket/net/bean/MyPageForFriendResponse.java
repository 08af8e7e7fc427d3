/*
 * Response model for another user's page. Its data holds a profile, a list of wanted movies and a
 * list of trace entries. Most fields are raw strings or ints copied from the JSON, and the profile
 * and Want helpers turn some of them into display text such as age, sex label and score.
 * MyPageData, MyPageProfile and Trace are inner non-static classes, while Want and Prevue are
 * static nested classes.
 */
package com.tencent.movieticket.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPageForFriendResponse extends BaseHttpResponse {
    public MyPageData data;

    public class MyPageData {
        public MyPageProfile profile;
        public List<Want> want;
        public List<Trace> trace;
    }

    public class MyPageProfile {
        public String nickName;
        public String photo;
        public String city;
        public String birthday;
        public int sex;
        public int seenCount;
        public int uid;
        public int wantCount;
        public String poster_movie;
        public String poster_url;

        /**
         * Returns null when birthday is empty or not in yyyy-MM-dd form. A parse failure only
         * prints the stack trace.
         */
        public String getAgeStr() {
            String age = null;
            if (!TextUtils.isEmpty(birthday)) {
                Date now = new Date();
                SimpleDateFormat datePatern = new SimpleDateFormat("yyyy-MM-dd");
                Date birthdayDate = null;
                try {
                    birthdayDate = datePatern.parse(birthday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (birthdayDate != null) {
                    long passedTime = now.getTime() - birthdayDate.getTime();
                    // Whole days are divided by 365 with integer division, so leap days are
                    // ignored. Example: 10,000 days elapsed gives 27, shown as "27岁". A birthday
                    // more than a year after now gives a negative age.
                    long passedAge = passedTime / (1000L * 60 * 60 * 24) / 365;
                    age = passedAge + "岁";
                }
            }
            return age;
        }

        public String getSeenCountStr() {
            return String.valueOf(seenCount);
        }

        /**
         * Sex code 2 gives "女青年" and 1 gives "男青年". Any other value, including the default 0,
         * gives null.
         */
        public String getSexStr() {
            if (sex == 2)
                return "女青年";
            else if (sex == 1)
                return "男青年";
            return null;
        }

        public String getWantCountStr() {
            return String.valueOf(wantCount);
        }
    }

    public static class Want {
        public String id;
        public String name;
        public String detail;
        public String actor;
        public String director;
        public String longs;
        public String coverid;
        public String country;
        public String wantCount;
        public String seenCount;
        public String en_name;
        public String score;
        public String remark;
        public String version;
        public String tags;
        public String date;
        public Prevue prevue;
        public String poster_url;
        public int initScore;
        public String simple_remarks;
        public int will_flag;
        public int buy_flag;
        public String created;

        public String getFilmScoreStr() {
            // Divides initScore by 10 and rounds half up to one decimal. Example: 85 gives "8.5分"
            // and 0 gives "0.0分".
            return new BigDecimal(initScore / 10f).setScale(1, RoundingMode.HALF_UP).toPlainString() + "分";
        }

        public int getFilmScoreInt() {
            return initScore;
        }

        public boolean isOnShow() {
            // Any will_flag other than 1, including the default 0, counts as on show.
            return will_flag != 1;
        }

    }

    public class Trace {
        public long movie_id;
        public String type;
        public String name;
        public String en_name;
        public String poster_url;
        public String poster_url_size21;
        public String director;
        public String actor;
        public String longs;
        public String initscore;
        public String country;
        public String score;
        public long created;
        public String tags;
        public long trace_id;
        public long id;
        public String wantcount;
        public String seencount;
        public String remark;
        public String date;
        public String userScore;
    }

    public static class Prevue {
        public String title;
        public String link;
    }
}
