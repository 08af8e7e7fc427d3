package com.tencent.movieticket.business.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A film's urine points: the moments in the film that are safe to leave the hall, and the egg
 * (scene after the credits) text. nick_name, open_id and head_img name the user who gave them.
 */
public class Pee implements Serializable {
    public String id;
    public String movie_name;
    public String eggs;
    public String nick_name;
    public String open_id;
    public String head_img;
    public String is_pee;
    public ArrayList<PeeInfo> peeInfo;
}
