package com.tencent.movieticket.activity;

import java.io.Serializable;

/**
 * Serializable so a list of these can be carried as the "payModes" intent extra.
 */
public class PayTypeSelectActivity$PayMode implements Serializable {
	int type = -1; // 支付类型
	
	String name = ""; // 支付 名称
	String hint = ""; // 使用提示
	String description = ""; // 描述
	double fee = 0.00; // 手续费
}
