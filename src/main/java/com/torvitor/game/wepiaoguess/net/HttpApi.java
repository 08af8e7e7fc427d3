/*
 * Defines each server endpoint as a constant made by appending a fixed path to one shared base
 * address from ApiConfiguration, so changing that base moves every endpoint together.
 */
package com.torvitor.game.wepiaoguess.net;

import com.tencent.movieticket.net.ApiConfiguration;

/**
 * Two constants are prefixes rather than full addresses: the history one ends in ?uid= and the
 * push-state one ends in a slash, so a caller appends a value to finish them, e.g. the history
 * constant plus 42 queries uid 42.
 */
public class HttpApi {

	/**
	 * Every constant below is fixed from this value and none is recomputed later.
	 */
	private final static String BASE_URL = ApiConfiguration.SUPER8_URL_BASE;

	/**
	 * Same pattern as all the others: with a base of B this becomes B/api/home.
	 */
	public static final String HOME_DATA_URL = BASE_URL + "/api/home";
	// 获取所有的关卡
	public static final String ALL_PLAY_SETS_URL = BASE_URL
			+ "/api/playset/allsets";
	// 开始游戏
	public static final String START_GAME_URL = BASE_URL + "/api/play/start";
	// 向他人发起挑战
	public static final String FIGHT_TA_URL = BASE_URL + "/api/play/attack";
	// 再来一次，重新和别人对战
	public static final String FIGHT_TA_AGAIN_URL = BASE_URL
			+ "/api/play/again";
	// 接受挑战
	public static final String ACCEPT_FIGHT_URL = BASE_URL + "/api/play/defend";
	// 挑战对局的结算
	public static final String GAME_ATTACK_RESULT_URL = BASE_URL
			+ "/api/play/attack/result";
	// 接受挑战对局的结算
	public static final String GAME_DEFEND_RESULT_URL = BASE_URL
			+ "/api/play/defend/result";
	// 第一次进入
	public static final String FIRST_PLAY_URL = BASE_URL + "/api/first";
	// 游戏记录
	public static final String GAME_RECORD_URL = BASE_URL + "/api/play/record";
	// 游戏记录删除
	public static final String RECORD_REMOVE_URL = BASE_URL
			+ "/api/play/remove";
	public static final String TIMESTAMP_URL = BASE_URL + "/api/timestamp";
	// 体力恢复
	public static final String STRENGTH_RECOVERY_URL = BASE_URL
			+ "/api/strength";
	// 获取锁定的关卡列表
	public static final String EXCHANGE_LOCK_SETS_URL = BASE_URL
			+ "/api/playset/locksets";
	// 兑换主题
	public static final String EXCHANGE_UNLOCK_SET_URL = BASE_URL
			+ "/api/playset/unlock";
	
	// 分享
	public static final String SHARE_URL = BASE_URL + "/api/share";
		
	//反馈
	public static final String SUPER8_FEEDBACK_URL = BASE_URL + "/api/suggest";
	//推送状态
	public static final String SUPER8_PUSH_STATE = BASE_URL + "/api/notification/";
	//推送配置
	public static final String SUPER8_SET_PUSH_STATE = BASE_URL + "/api/notification/set";
	//游戏记录地址
	public static final String SUPER8_HISTORY_URL = BASE_URL + "/api/history?uid=";
	//获取每周游戏记录
	public static final String SUPER8_WEEKLY_RECORD_URL = BASE_URL + "/api/statistic/week";
	//获取新的题集
	public static final String SUPER8_PROBLEM_SET_URL = BASE_URL + "/api/playset/newsets";
}
