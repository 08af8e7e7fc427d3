/*
 * A serializable common result holding an int ret code, an int sub code and a msg text.
 */
package com.tencent.movieticket.show.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class BaseResult implements UnProguardable, Serializable {
    
    private static final long serialVersionUID = -8569966281080045524L;
    
    public int ret;
    
    public int sub;
    
    public String msg;
    
}
