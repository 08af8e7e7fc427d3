/*
 * Response model for a movie guide. Its data holds one MovieGuide, whose page list holds a
 * MovieGuidePage for each guide page and its ticket button. Both are inner, non-static classes of
 * the response, so each instance belongs to an enclosing response object. The accessors only read
 * or write fields, except isSche, which turns the integer schedule flag into a boolean.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

/**
 * 电影介绍响应数据
 */
public class MovieGuideDetailResponse extends BaseHttpResponse {
    public MovieGuide data;

    public class MovieGuide {
        public String movieId;              //String	电影ID
        public String cover_img;            //String	封面地址
        public String share_img;            //String	分享封面图
        public String shareTitle;            //String	分享标题
        public String title;                //String	电影名
        public String subtitle;             //String	副标题（可无）
        public String taken;                //String	拍摄制作
        public String shareLink;            //String	分享链接
        public String shareDesc;            //String	分享描述
        public List<MovieGuidePage> page;   //Array	导览页列表
        public String backgroundMusic;           //String	背景音乐（可无）
        public List<String> shareVia;            //分享渠道Array	微信分享渠道【WECHAT_FRIEND，WECHAT_FRIEND_CIRCLE】，微博分享渠道【WEIBO】，微信、微博都不分享，则为空数组
        public int sche_flag;               //	int	是否有排期
        public int taken_count;             //	int	拍摄制作评论数
        public int pv_count;                //	int	电影页面点击数

        public List<MovieGuidePage> getPage() { return page; }

        public String getShareDesc() { return shareDesc; }

        public String getShareTitle() { return shareTitle; }

        public String getShare_img() { return share_img; }

        public String getTaken() { return taken; }

        public String getTitle() { return title; }

        /**
         * True only when sche_flag is exactly 1. Any other value gives false, including the int
         * default 0 when the field is absent from the JSON.
         */
        public boolean isSche() { return 1 == this.sche_flag; }

        public void setPage(List<MovieGuidePage> page) { this.page = page; }

        public void setTaken(String taken) { this.taken = taken; }

        public void setTitle(String title) { this.title = title; }
    }

    /**
     * One guide page. Its fields are private, so callers go through the getters and setters, and
     * buy_flag stays a raw string that this class never interprets.
     */
    public class MovieGuidePage {
        private String url;                 //String	导览页地址，以“,”分割
        private String btn_url;             //String	购票链接
        private String btn_type;            //String	购票按钮文字
        private String buy_flag;            //String	按钮可否点击
        private String buy_url;             //字符串	购票按钮链接

        public String getBtn_type() { return btn_type; }

        public String getBtn_url() { return btn_url; }

        public String getBuy_flag() { return buy_flag; }

        public String getBuy_url() { return buy_url; }

        public String getUrl() { return url; }

        public void setBtn_type(String btn_type) { this.btn_type = btn_type; }

        public void setBtn_url(String btn_url) { this.btn_url = btn_url; }

        public void setBuy_flag(String buy_flag) { this.buy_flag = buy_flag; }

        public void setBuy_url(String buy_url) { this.buy_url = buy_url; }

        public void setUrl(String url) { this.url = url; }
    }
}
