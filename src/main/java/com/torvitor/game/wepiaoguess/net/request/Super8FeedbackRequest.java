/*
 * Carries a free-text content string and a phone string, both fixed when the object is
 * constructed.
 */
package com.torvitor.game.wepiaoguess.net.request;

/**
 * 文件名：Super8FeedbackRequest<br>
 * 描述：BOBO建议<br>
 */
public class Super8FeedbackRequest {

    public Super8FeedbackRequest(String content, String phone) {
        this.content = content;
        this.phone = phone;
    }

    private String content;
    private String phone;
}
