/*
 * Presell list request with defaults of status "0", page 1 and 10 records per page. Only the page
 * can be changed, through setPage.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MyPresellRequest extends BaseCacheRequest implements UnProguardable {
    
    public String status = "0";
    public int num = 10;// 每页返回的记录
    public int page = 1;// 第几页
    
    public void setPage(int page) {
        this.page = page;
    }
}
