package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

/**
 * msg_type uses the codes listed below, which differ from MessageInfo.msg_type.
 */
public class MessageCenter implements UnProguardable {

    /**
     * 0:系统 1:私信 2:点赞 3:评论回复 4:云映 10:请求加好友 11:请求被拒绝(被忽略)
     */
    public int msg_type;

    public String icon;

    public String name;

    public int unread;

    public int num;

    public MessageInfo recent;
}
