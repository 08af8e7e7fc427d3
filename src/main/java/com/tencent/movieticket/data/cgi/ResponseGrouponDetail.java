/*
 * Holds the details of one groupon item on top of BaseResponse, covering name, description,
 * cinema, counts, prices, a validity window, rules, image and status. The counts and three of the
 * prices (buyCount, limitCount, price and sellPrice) are ints that start at 0. originalPrice,
 * validStart and validEnd are strings kept as given. Comparing price with originalPrice therefore
 * needs originalPrice parsed first.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseGrouponDetail extends BaseResponse {
	private String grouponName = null;
	private String grouponDesc = null;
	/**
	 * Starts at 0, so an item whose buy count is never set reads 0 from getBuyCount.
	 */
	private int buyCount = 0;
	private String cinemaName = null;
	private String cinemaAddress = null;
	/**
	 * Stored as an int while originalPrice is a String, so the two cannot be compared directly.
	 */
	private int price = 0;
	private String originalPrice = null;
	private String validStart = null;
	private String validEnd = null;
	/**
	 * Defaults to 0 when unset. This class applies no meaning to that value and does no range
	 * check.
	 */
	private int limitCount = 0;
	private String useRule = null;
	private String notice = null;
	private String image = null;
	private String status = null;
	/**
	 * Starts at 0 like price. Its setter stores any int, including negatives, unchanged.
	 */
	private int sellPrice = 0;
	private String agentId = null;
	/**
	 * Null until setErrorMessage runs.
	 */
	private String errorMessage = null;

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public String getGrouponName() {
		return grouponName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGrouponDesc() {
		return grouponDesc;
	}

	public void setGrouponName(String grouponName) {
		this.grouponName = grouponName;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setGrouponDesc(String grouponDesc) {
		this.grouponDesc = grouponDesc;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public int getPrice() {
		return price;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setValidStart(String validStart) {
		this.validStart = validStart;
	}

	public String getValidStart() {
		return validStart;
	}

	public void setValidEnd(String validEnd) {
		this.validEnd = validEnd;
	}

	public String getValidEnd() {
		return validEnd;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getNotice() {
		return notice;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setCinemaAddress(String cinemaAddress) {
		this.cinemaAddress = cinemaAddress;
	}

	public String getCinemaAddress() {
		return cinemaAddress;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
