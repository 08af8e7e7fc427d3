/*
 * Data holder for one goods type, with its id, name and goods, read by MallMainTypeView.setData.
 */
package com.tencent.movieticket.mall;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class MallTypeInfo implements UnProguardable {
    public int typeId;
    public String typeName;
    public List<MallGoodsInfo> goodsList;
}
