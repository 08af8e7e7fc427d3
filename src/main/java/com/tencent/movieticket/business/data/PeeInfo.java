package com.tencent.movieticket.business.data;

import java.io.Serializable;

/**
 * One urine point of a film. start is the point's offset into the film in seconds; start_time and
 * end_time are the texts shown for it. pee_user is 1 when this user has marked the point.
 */
public class PeeInfo implements Serializable {
    public String p_id;
    public String t_id;
    public int start;
    public String start_time;
    public String end_time;
    public String pee_start_info;
    public String pee_reason;
    public String pee_error_info;
    public int pee_count;
    public int pee_user;
    public boolean is_egg;
    public String eggs;

    public int getStartTime() {
        return start;
    }
}
