/*
 * Builds one home-page card for either an IP category or a goods type, with a title, a "more"
 * button and six fixed goods slots. Each card is expected to get one setData overload, which
 * stores the info, colours the header and fills the slots from the info's goods list. One shared
 * click listener handles two cases. The "more" button opens the mall list filtered by the card's
 * id, and a goods slot opens that item's product URL if the user is logged in, or the login screen
 * otherwise. The Context given to the constructor must be an Activity, because the more button
 * casts it to one.
 */
package com.tencent.movieticket.business.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.MallGoodsInfo;
import com.tencent.movieticket.business.data.MallIPinfo;
import com.tencent.movieticket.business.data.MallTypeInfo;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.mall.MallListActivity;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

import java.util.List;

public class MallMainTypeView extends LinearLayout{

    private ImageView ipImage;
    private ImageView ipBackground;
    private ImageView ipBadge;
    Context context;
    
    /**
     * There are six slots. The four id arrays below must list them in the same order, because init
     * fills all four view arrays with one shared index.
     */
    private ImageView[] goodsImages = new ImageView[6];
    private TextView[] goodsNames = new TextView[6];
    private TextView[] goodsPrices = new TextView[6];
    private LinearLayout[] goodsItems = new LinearLayout[6];
    private TextView titleView;
    private TextView moreButton;
    
    private int[] imageIds = {R.id.iv_goods1,R.id.iv_goods2,R.id.iv_goods3,R.id.iv_goods4,R.id.iv_goods5,R.id.iv_goods6};
    private int[] nameIds = {R.id.tv_goods_name1,R.id.tv_goods_name2,R.id.tv_goods_name3,R.id.tv_goods_name4,R.id.tv_goods_name5,R.id.tv_goods_name6};
    private int[] priceIds = {R.id.tv_goods_price1,R.id.tv_goods_price2,R.id.tv_goods_price3,R.id.tv_goods_price4,R.id.tv_goods_price5,R.id.tv_goods_price6};
    private int[] itemIds = {R.id.root_goods1,R.id.root_goods2,R.id.root_goods3,R.id.root_goods4,R.id.root_goods5,R.id.root_goods6};
    
    MallIPinfo ipInfo;
    MallTypeInfo typeInfo;
    List<MallGoodsInfo> goodsList;
    
    View.OnClickListener clickListener = new OnClickListener() {
        
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            // The IP is checked first, so a card holding both infos opens the list by IP. The
            // unused filter id is passed as 0.
            if (v.getId() == R.id.tv_more) {
                if (ipInfo != null) {
                    // Logs an analytics event carrying the category id before starting the list
                    // screen.
                    TCAgent.onEvent(context, "8004", ipInfo.catId+"");
                    MallListActivity.startWithIds((Activity) context, ipInfo.catId, 0);
                }else if (typeInfo != null) {
                    TCAgent.onEvent(context, "8005", typeInfo.typeId+"");
                    MallListActivity.startWithIds((Activity) context, 0, typeInfo.typeId);
                }
            }else{
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginAndRegisterActivity.startFromContext(context);
                }else{
                    // item tags hold the goods index
                    if (goodsList.size() > ((Integer) v.getTag()).intValue()) {
                        TCAgent.onEvent(context, "8006", goodsList.get(((Integer) v.getTag()).intValue()).goodsId+"");
                        new EventUrlHandler(context).openUrl(goodsList.get(((Integer) v.getTag()).intValue()).productUrl);
                    }
                }                
            }
        }
    };
    
    public MallMainTypeView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    private void init(){
        LayoutInflater.from(context).inflate(R.layout.mall_main_type_layout, this);
        
        ipImage = (ImageView) findViewById(R.id.iv_ip_img);
        ipBackground = (ImageView) findViewById(R.id.iv_goods_bg);
        ipBadge = (ImageView) findViewById(R.id.iv_ip_badge);
        titleView = (TextView) findViewById(R.id.tv_title);
        moreButton = (TextView) findViewById(R.id.tv_more);
        moreButton.setOnClickListener(clickListener);
        
        for(int i = 0;i < imageIds.length;i++){
            goodsImages[i] = (ImageView) findViewById(imageIds[i]);
            goodsNames[i] = (TextView) findViewById(nameIds[i]);
            goodsPrices[i] = (TextView) findViewById(priceIds[i]);
            // Tags hold the slot index that the click listener reads back. Only the item
            // containers get the listener itself.
            goodsImages[i].setTag(i);
            goodsNames[i].setTag(i);
			// The slot views are excluded from GrowingIO's automatic view tracking.
			GrowingIO.ignoredView(goodsNames[i]);
			GrowingIO.ignoredView(goodsImages[i]);
			GrowingIO.ignoredView(goodsPrices[i]);
            goodsItems[i] = (LinearLayout) findViewById(itemIds[i]);
            goodsItems[i].setOnClickListener(clickListener);
            goodsItems[i].setTag(i);
        }
    }
    
    public void setData(MallIPinfo info){
        ipInfo = info;
        titleView.setText(ipInfo.catName);
        titleView.setTextColor(getResources().getColor(R.color.home_blue));
        moreButton.setTextColor(getResources().getColor(R.color.home_blue));
        // Only the IP card shows the name image, the background and the badge. The type overload
        // leaves them as inflated.
        ipImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(ipInfo.catNameImg, ipImage);
        ImageLoader.getInstance().displayImage(ipInfo.catBackgroudImg, ipBackground);
        ipBadge.setVisibility(View.VISIBLE);
        goodsList = ipInfo.goodsList;
        // Fewer than four goods hides the container with id root_layout2. Slots past the end of
        // the list are not cleared and keep their inflated contents.
        if (goodsList.size() < 4) {
            findViewById(R.id.root_layout2).setVisibility(View.GONE);
        }
        for (int i = 0; i < goodsList.size(); i++) {
            MallGoodsInfo good = goodsList.get(i);
            // Goods past the sixth are skipped, since only six slots exist.
            if (i < 6) {
                ImageLoader.getInstance().displayImage(good.imageSrc, goodsImages[i]);
                goodsNames[i].setText(good.name);
                // The price is shown with a yen sign prefix and no further formatting.
                goodsPrices[i].setText("￥"+good.price);
            }
        }
    }
    
    public void setData(MallTypeInfo info){
        typeInfo = info;
        titleView.setText(typeInfo.typeName);
        titleView.setTextColor(getResources().getColor(R.color.orange));
        moreButton.setTextColor(getResources().getColor(R.color.orange_light));
        goodsList = typeInfo.goodsList;
        // Same layout rule as the IP overload. The title and "more" button get orange tones
        // instead of blue.
        if (goodsList.size() < 4) {
            findViewById(R.id.root_layout2).setVisibility(View.GONE);
        }
        for (int i = 0; i < goodsList.size(); i++) {
            MallGoodsInfo good = goodsList.get(i);
            if (i < 6) {
                ImageLoader.getInstance().displayImage(good.imageSrc, goodsImages[i]);
                goodsNames[i].setText(good.name);
                goodsPrices[i].setText("￥"+good.price);
            }
        }
    }
}
