package com.torvitor.game.wepiaoguess.net.response;

/**
 * 文件名：WeeklyRecordRequest<br>
 * 描述：本周记录<br>
 */
public class WeeklyRecordRequest  {
}
