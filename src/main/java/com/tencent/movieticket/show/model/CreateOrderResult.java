/*
 * Order-creation response: on top of BaseResult, data carries the new order number and a
 * refreshUser flag.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class CreateOrderResult extends BaseResult {
    private static final long serialVersionUID = -1042441331926581461L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 3244467936265154894L;

        public String orderNo;
        public boolean refreshUser;
    }

}
