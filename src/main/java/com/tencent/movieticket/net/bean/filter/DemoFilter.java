/*
 * Each field name is an underscore before a digit and holds that digit alone, since a bare digit
 * is not a legal Java name.
 */
package com.tencent.movieticket.net.bean.filter;

import com.pribero.sdk.net.filter.BaseFieldNameReplaceFilter;

public class DemoFilter extends BaseFieldNameReplaceFilter {
    private String _1 = "1";
    private String _2 = "2";
    private String _3 = "3";
}
