package com.tencent.movieticket.business.data;

import java.util.List;

/**
 * 分类信息
 */
public class MallTypeInfo {

    /** 分类ID */
    public int typeId;

    /** 分类名字 */
    public String typeName;

    /** 分类包含的商品集合 */
    public List<MallGoodsInfo> goodsList;
}
