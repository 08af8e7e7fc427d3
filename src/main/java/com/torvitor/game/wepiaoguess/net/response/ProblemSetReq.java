package com.torvitor.game.wepiaoguess.net.response;

/**
 * 文件名：ProblemSetReq<br>
 * 描述：全部题包<br>
 */
public class ProblemSetReq {
}
