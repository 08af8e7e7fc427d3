/*
 * Plain data holder for a presale ticket offer: public fields for names, times, IDs, prices,
 * status and refund type, marked UnProguardable.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

public class PreSaleTicket implements UnProguardable
{
	public String sPresellName;
	public int sDueTime;
	public String sReceiveTime;
	public long iActivityID;
	public long iPresellID;
	public String sPackageDesc;
	public int iOriPrice;
	public int iSellPrice;
	public int iStatus;
	public int iRefundType;
	public String sRichReminder;
	public String sGrouponPicUrl;
	public String iBuyOrderId;
}
