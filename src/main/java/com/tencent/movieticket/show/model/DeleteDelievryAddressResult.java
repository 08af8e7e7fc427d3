/*
 * Delete-address response, where data is a plain string rather than an object.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class DeleteDelievryAddressResult extends BaseResult implements Serializable {
    private static final long serialVersionUID = -1L;
    public String data;
}
