/*
 * Response model whose data holds one ActivePageInfo per slot: a startup entry plus pressed and
 * normal variants for movies, cinemas, discovery and mine. Each entry carries a url, a string logo
 * flag and a lastModified value.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ActivePageResponse extends BaseHttpResponse {

    public ActivePageDateItem data;

    public static class ActivePageDateItem{
        public ActivePageInfo startup;
        public ActivePageInfo movies_pressed;
        public ActivePageInfo movies_normal;
        public ActivePageInfo cinemas_pressed;
        public ActivePageInfo cinemas_normal;
        public ActivePageInfo discovery_pressed;
        public ActivePageInfo discovery_normal;
        public ActivePageInfo mine_pressed;
        public ActivePageInfo mine_normal;
    }

    public static class ActivePageInfo{
        public String url;
        public String isLogo;
        public Long lastModified;

        /**
         * Only the exact string "1" yields true; null, "0" or any other value gives false.
         */
        public boolean getShowLogo(){
            if(isLogo != null && isLogo.equals("1")){
                return true;
            }
            return false;
        }
    }
}
