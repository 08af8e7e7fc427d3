/*
 * Represents one page of messages in a message-center category, as delivered under a response's
 * "data" key. It holds paging counters (current page, page size, total count and total pages), the
 * category's icon and name, and the list of MessageCenterMessage items.
 * MessageCenterGetTypeListResponse creates it through Gson, and nothing here checks that the
 * counters agree with the list size.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class MessageCenterMessageList implements UnProguardable {
    /**
     * When its key is missing, each numeric field stays 0, which looks the same as an explicit
     * zero from the server.
     */
    private int current;
    private String icon;
    /**
     * The list is null, not empty, when the JSON has no "message" key, so callers must check for
     * null before iterating it.
     */
    private List<MessageCenterMessage> message;
    private String name;
    private int pageSize;
    private int total;
    private int totalPage;

    public int getCurrent() {
        return current;
    }

    public String getIcon() {
        return icon;
    }

    public List<MessageCenterMessage> getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMessage(List<MessageCenterMessage> message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        // Each field goes on its own line, and the message list prints through the list's own
        // toString, which calls MessageCenterMessage.toString for each element.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MessageCenterMessageList{");
        stringBuilder.append("\n");
        stringBuilder.append("totalPage=").append(this.totalPage);
        stringBuilder.append("\n");
        stringBuilder.append(" pageSize=").append(this.pageSize);
        stringBuilder.append("\n");
        stringBuilder.append(" current=").append(this.current);
        stringBuilder.append("\n");
        stringBuilder.append(" total=").append(this.total);
        stringBuilder.append("\n");
        stringBuilder.append(" icon=").append(this.icon);
        stringBuilder.append("\n");
        stringBuilder.append(" name=").append(this.name);
        stringBuilder.append("\n");
        stringBuilder.append(" message=").append(this.message);
        stringBuilder.append("\n");
        stringBuilder.append('}');
        stringBuilder.append("\n");

        return stringBuilder.toString();
    }
}
