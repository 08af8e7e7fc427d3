package com.pribero.super8.net.response;

public class WeeklyRecordRequest {
}
