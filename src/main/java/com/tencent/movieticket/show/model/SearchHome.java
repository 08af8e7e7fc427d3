/*
 * Holds one search hit for display in private fields behind getters and setters: title, show time,
 * picture address, venue, status, a real-name tag, vote type and price text. Unlike
 * SearchResult.Items, it keeps no onlineId or type name.
 */
package com.tencent.movieticket.show.model;

public class SearchHome{

    private String itemTitleCN;
    private String itemShowTime;
    private String itemPicUrl;
    private String venueName;
    /**
     * itemStatus and voteType are Strings here, while QueryItemResult.Item keeps both as ints.
     */
    private String itemStatus;
    /**
     * hasRealNameTag is a boxed Boolean that stays null until set; using it directly in a
     * condition unboxes it and throws NullPointerException when it is null.
     */
    private Boolean hasRealNameTag;
    private String voteType;
    private String priceinfo;

    public Boolean getHasRealNameTag() {
        return hasRealNameTag;
    }

    public String getItemPicUrl() {
        return itemPicUrl;
    }

    public String getItemShowTime() {
        return itemShowTime;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public String getItemTitleCN() {
        return itemTitleCN;
    }

    public String getPriceinfo() {
        return priceinfo;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVoteType() {
        return voteType;
    }

    public void setHasRealNameTag(Boolean hasRealNameTag) {
        this.hasRealNameTag = hasRealNameTag;
    }

    public void setItemPicUrl(String itemPicUrl) {
        this.itemPicUrl = itemPicUrl;
    }

    public void setItemShowTime(String itemShowTime) {
        this.itemShowTime = itemShowTime;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setItemTitleCN(String itemTitleCN) {
        this.itemTitleCN = itemTitleCN;
    }

    public void setPriceinfo(String priceinfo) {
        this.priceinfo = priceinfo;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, and voteType prints under the
        // label voteTypeName, so searches through logs must use that label.
        return "SearchHome{" +
                "itemPicUrl='" + itemPicUrl + '\'' +
                ", itemTitleCN='" + itemTitleCN + '\'' +
                ", itemShowTime='" + itemShowTime + '\'' +
                ", venueName='" + venueName + '\'' +
                ", voteTypeName='" + voteType + '\'' +
                ", hasRealNameTag=" + hasRealNameTag +
                ", itemStatus='" + itemStatus + '\'' +
                ", priceinfo='" + priceinfo + '\'' +
                '}';
    }
}
