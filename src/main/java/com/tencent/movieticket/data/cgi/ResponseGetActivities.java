/*
 * Collects ActInfo entries into a list that the constructor creates empty, and getActivities
 * returns that live list rather than a copy.
 */
package com.tencent.movieticket.data.cgi;

import com.tencent.movieticket.data.act.Operation.ActInfo;

import java.util.ArrayList;

/**
 * Appends in call order with no null or duplicate check.
 */
public class ResponseGetActivities extends BaseResponse {
	private ArrayList activities = null;
	public ResponseGetActivities() {
		super();
		activities = new ArrayList();
	}
	public void addActivity(ActInfo rateRealmList) {
		activities.add(rateRealmList);
	}
	public ArrayList getActivities(){
		return activities;
	}
}
