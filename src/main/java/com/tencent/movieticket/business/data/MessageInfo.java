/*
 * Holds a message with a content type code, where MSG_TYPE_WORD is plain text and MSG_TYPE_PIC is
 * mixed text and pictures. It carries the push text in Msg and the pictures in Pic.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

public class MessageInfo implements UnProguardable {

    // 消息内容类型 0-纯文字，1-图文混合
    public static final int MSG_TYPE_WORD = 0;

    public static final int MSG_TYPE_PIC = 1;

    /**
     * Compared against MSG_TYPE_WORD (0) or MSG_TYPE_PIC (1).
     */
    public int msg_type;

    // 消息推送内容
    public Msg msg;

    // 图文消息内容
    public Pic pic_content;

    public static class Msg implements UnProguardable {

        // 消息推送ID
        public String push_id;

        // 消息推送头部内容
        public String title;

        /**
         * 消息推送内容
         * <p>
         * type类型： 1-影片首页 2-影片排期页 3-图文混排+影片关联（MessageInfo 三张图片都是电影图片）
         */
        public String content;

        // link为排期页对应的电影ID
        public String link;

        /**
         * Holds the content type code described for content, kept as a string.
         */
        public String type;

        /**
         * Kept as a string, as it arrives.
         */
        public String time_stamp;
    }

    public static class Pic implements UnProguardable {

        // 左上方电影图片
        public String title_pic;

        // 右侧的电影图片
        public String content_pic;

    }
}
