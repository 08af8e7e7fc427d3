/*
 * Payment-form response, where data holds a single rsa_code string.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class GetPaymentFormResult extends BaseResult {
    private static final long serialVersionUID = -5169237711169796183L;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 6817400540555196497L;

        public String rsa_code;
    }
}
