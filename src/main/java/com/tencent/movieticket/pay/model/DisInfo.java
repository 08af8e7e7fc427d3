/*
 * Plain holder for fourteen request values, filled either all at once through the full constructor
 * or one by one through setters, read back through getters and dumped by toString.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class DisInfo implements UnProguardable {

	private String useIp;
	private int isMobileChk;
	private String version;
	private String devId;
	private String bnsId;
	private String reduId;
	private String presellId;
	private String payReduId;
	private String acctNo;
	private String bankCardNo;
	private String vCardNo;
	private String cardId;
	private String encyCode;
	private String cardPass;

	/**
	 * Leaves every String null and isMobileChk 0 until the setters are called.
	 */
	public DisInfo() {

	}

	/**
	 * Parameters are positional and all but the second are Strings, so swapping two of them still
	 * compiles. Keep each call's argument order identical to this list.
	 */
	public DisInfo(String useIp, int isMobileChk, String version, String devId,
			String bnsId, String reduId, String presellId, String payReduId,
			String acctNo, String bankCardNo, String vCardNo, String cardId,
			String encyCode, String cardPass) {
		this.useIp = useIp;
		this.isMobileChk = isMobileChk;
		this.version = version;
		this.devId = devId;
		this.bnsId = bnsId;
		this.reduId = reduId;
		this.presellId = presellId;
		this.payReduId = payReduId;
		this.acctNo = acctNo;
		this.bankCardNo = bankCardNo;
		this.vCardNo = vCardNo;
		this.cardId = cardId;
		this.encyCode = encyCode;
		this.cardPass = cardPass;
	}

	public String getAcctNo() {
		return acctNo;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public String getBnsId() {
		return bnsId;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCardPass() {
		return cardPass;
	}

	public String getDevId() {
		return devId;
	}

	public String getEncyCode() {
		return encyCode;
	}

	public int getIsMobileChk() {
		return isMobileChk;
	}

	public String getPayReduId() {
		return payReduId;
	}

	public String getPresellId() {
		return presellId;
	}

	public String getReduId() {
		return reduId;
	}

	public String getUseIp() {
		return useIp;
	}

	public String getVersion() {
		return version;
	}

	public void setAcctNo(String acctNo) {
		this.acctNo = acctNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public void setBnsId(String bnsId) {
		this.bnsId = bnsId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCardPass(String cardPass) {
		this.cardPass = cardPass;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setEncyCode(String encyCode) {
		this.encyCode = encyCode;
	}

	public void setIsMobileChk(int isMobileChk) {
		this.isMobileChk = isMobileChk;
	}

	public void setPayReduId(String payReduId) {
		this.payReduId = payReduId;
	}

	public void setPresellId(String presellId) {
		this.presellId = presellId;
	}

	public void setReduId(String reduId) {
		this.reduId = reduId;
	}

	public void setUseIp(String useIp) {
		this.useIp = useIp;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * These accessor names keep the field's lowercase v, so the property is read through
	 * getvCardNo and written through setvCardNo, unlike the other accessors, which capitalise the
	 * first letter.
	 */
	public String getvCardNo() {
		return vCardNo;
	}

	public void setvCardNo(String vCardNo) {
		this.vCardNo = vCardNo;
	}

	@Override
	public String toString() {
		// Fields print in declaration order. String fields are wrapped in single quotes and the
		// int is not. A null String prints as the word null, e.g. a null useIp gives useIp='null'.
		final StringBuilder sb = new StringBuilder("DisInfo{");
		sb.append("useIp='").append(useIp).append('\'');
		sb.append(", isMobileChk=").append(isMobileChk);
		sb.append(", version='").append(version).append('\'');
		sb.append(", devId='").append(devId).append('\'');
		sb.append(", bnsId='").append(bnsId).append('\'');
		sb.append(", reduId='").append(reduId).append('\'');
		sb.append(", presellId='").append(presellId).append('\'');
		sb.append(", payReduId='").append(payReduId).append('\'');
		sb.append(", acctNo='").append(acctNo).append('\'');
		sb.append(", bankCardNo='").append(bankCardNo).append('\'');
		sb.append(", vCardNo='").append(vCardNo).append('\'');
		sb.append(", cardId='").append(cardId).append('\'');
		sb.append(", encyCode='").append(encyCode).append('\'');
		sb.append(", cardPass='").append(cardPass).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
