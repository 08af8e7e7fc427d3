package com.tencent.movieticket.business.data;

import java.io.Serializable;

/**
 * A film's trailer as the film data carries it: its play link and title.
 */
public class Prevue implements Serializable {
    public String link;
    public String title;
}
