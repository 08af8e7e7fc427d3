/*
 * Holds the server's base address and the endpoint URLs built from it as compile-time string
 * constants, each tagged with the call it serves. Every endpoint is formed by appending a path to
 * BASE_URL, so changing BASE_URL moves all of them at once. Because the values are constants, code
 * that reads them may have them inlined when compiled, so edits only take effect once that code is
 * also rebuilt.
 */
package com.pribero.super8.net;

public class HttpApi {

    public static final boolean DEBUG = true;
    public static final String BASE_URL = "http://super8.example";

    public static final String TIMESTAMP_URL = BASE_URL + "/api/timestamp"; // 获取最新时间戳
    public static final String FIRST_PLAY_URL = BASE_URL + "/api/first"; // 首次启动app
    public static final String HOME_DATA_URL = BASE_URL + "/api/home"; // 获取主界面数据
    public static final String SUPER8_HISTORY_URL = BASE_URL + "/api/history"; // 获取历史记录
    /**
     * The set and get push-state calls use different paths: the setter adds /set and the getter
     * ends at the bare prefix.
     */
    public static final String SUPER8_SET_PUSH_STATE = BASE_URL + "/api/notification/set"; // 设置推送状态
    /**
     * Unlike the other paths, this one ends in a slash, so any segment appended to it joins
     * without adding its own separator.
     */
    public static final String SUPER8_PUSH_STATE = BASE_URL + "/api/notification/"; // 获取推送状态
    public static final String ALL_PLAY_SETS_URL = BASE_URL + "/api/playset/allsets"; // 获取可玩卡组
    public static final String START_GAME_URL = BASE_URL + "/api/play/start"; // 开始游戏
    public static final String EXCHANGE_UNLOCK_SET_URL = BASE_URL + "/api/playset/unlock"; // 兑换卡组
    public static final String EXCHANGE_LOCK_SETS_URL = BASE_URL + "/api/playset/locksets"; // 获取可兑换卡组
    public static final String SUPER8_NEW_SET_URL = BASE_URL + "/api/playset/newsets"; // 获取新卡组
    public static final String STRENGTH_RECOVERY_URL = BASE_URL + "/api/strength"; // 回复次数
    public static final String FIGHT_TA_URL = BASE_URL + "/api/play/attack"; // 查找对手
    /**
     * Attack and defend results each post to their own result path, which sits under the matching
     * /api/play start path.
     */
    public static final String GAME_ATTACK_RESULT_URL = BASE_URL + "/api/play/attack/result"; // 进攻完成游戏
    public static final String ACCEPT_FIGHT_URL = BASE_URL + "/api/play/defend"; // 接受挑战
    public static final String GAME_DEFEND_RESULT_URL = BASE_URL + "/api/play/defend/result"; // 防守完成游戏
    public static final String FIGHT_TA_AGAIN_URL = BASE_URL + "/api/play/again"; // 重新挑战
    public static final String SUPER8_ACHIEVEMEENT_URL = BASE_URL + "/api/achievement"; // 成就系统
    public static final String SHARE_URL = BASE_URL + "/api/com.pribero.share.share"; // 分享
    public static final String GAME_RECORD_URL = BASE_URL + "/api/play/record"; // 游戏记录
    public static final String RECORD_REMOVE_URL = BASE_URL + "/api/play/remove"; // 删除游戏记录
    public static final String SUPER8_WEEKLY_RECORD_URL = BASE_URL + "/api/statistic/week"; // 每周战绩
    /**
     * The four leaderboard endpoints share the /api/leaderboard prefix and differ only in the
     * ranking criterion that ends the path.
     */
    public static final String SUPER8_WEEKLY_RECORD_RANK_URL = BASE_URL + "/api/leaderboard/win"; // 每周战绩排榜
    public static final String SUPER8_LEVEL_RANK_URL = BASE_URL + "/api/leaderboard/level"; // 等级排行榜
    public static final String SUPER8_FILM_COUNT_RANK_URL = BASE_URL + "/api/leaderboard/amount"; // 电影数量排行榜
    public static final String SUPER8_ACHIEVEMENT_RANK_URL = BASE_URL + "/api/leaderboard/achievement"; // 成就排行榜
    public static final String SUPER8_FRIEND_FIGHT_URL = BASE_URL + "/api/play/assign"; // 好友pk
    public static final String SUPER8_FEEDBACK_URL = BASE_URL + "/api/suggest"; // 意见反馈
}
