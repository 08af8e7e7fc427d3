/*
 * Bundles a name string and an avatar string, fixed at construction and exposed by no accessor.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：HomePageDataRequest<br>
 * 描述：首页数据请求Request<br>
 */
public class HomePageDataRequest {
    private String name;
    private String avatar;

    public HomePageDataRequest(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
    }
}
