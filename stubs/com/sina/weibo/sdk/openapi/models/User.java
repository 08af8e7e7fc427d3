// Stand-in for the Sina Weibo open API's User model (not served): the fields the app reads of a Weibo user.
package com.sina.weibo.sdk.openapi.models;

public class User {

    public String idstr;
    public String screen_name;
    public String avatar_hd;
    public String gender;
}
