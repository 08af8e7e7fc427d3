/*
 * Shows one mall section card for either an IP category or a goods type, made of a title, up to
 * six goods slots and a more button. initViews binds the six slots from parallel id arrays and
 * tags each item container with its index. One of the setData overloads then fills the title,
 * colors and slots from that info object's goodsList. In the shared click listener, the more
 * button opens MallListActivity filtered by the stored IP or type, and a slot tap by a logged-in
 * user reports the goods and opens its productUrl.
 */
package com.tencent.movieticket.mall;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.pribero.sdk.login.LoginManager;
import com.pribero.super8.R;

import java.util.List;

public class MallMainTypeView extends LinearLayout {

    private Context context ;
    private TextView titleText;
    private TextView moreButton;

    private ImageView ipNameImage;
    private ImageView ipBackgroundImage;
    private ImageView bottomImage;
    /**
     * The slot arrays are parallel: index i holds the views found from imageIds[i], nameIds[i],
     * priceIds[i] and itemIds[i].
     */
    private ImageView[] goodsImages = new ImageView[6];
    private TextView[] goodsNames = new TextView[6];
    private TextView[] goodsPrices = new TextView[6];
    private LinearLayout[] goodsItems = new LinearLayout[6];
    private List<MallGoodsInfo> goodsList;
    /**
     * The more button checks ipInfo before typeInfo, so if both were set the IP filter would be
     * used.
     */
    private MallIPinfo ipInfo;
    private MallTypeInfo typeInfo;
    private int[] imageIds = new int[]{R.id.goods_image1,R.id.goods_image2,R.id.goods_image3,R.id.goods_image4,R.id.goods_image5,R.id.goods_image6};
    private int[] nameIds = new int[]{R.id.goods_name1,R.id.goods_name2,R.id.goods_name3,R.id.goods_name4,R.id.goods_name5,R.id.goods_name6};
    private int[] priceIds = new int[]{R.id.goods_price1,R.id.goods_price2,R.id.goods_price3,R.id.goods_price4,R.id.goods_price5,R.id.goods_price6};
    private int[] itemIds = new int[]{R.id.good_item1,R.id.good_item2,R.id.good_item3,R.id.good_item4,R.id.good_item5,R.id.good_item6};
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Passes the IP catId with type 0, or 0 with the typeId, so the list opens with a
            // single filter. The context must be an Activity for the cast.
            if(v.getId()==R.id.more){
                if (ipInfo != null) {
                    MallReport.reportIpClick(ipInfo.catId + "");
                    MallListActivity.startWithIpOrType((Activity) context, ipInfo.catId, 0);
                } else if (typeInfo != null) {
                    MallReport.reportTypeClick(typeInfo.typeId + "");
                    MallListActivity.startWithIpOrType((Activity) context, 0, typeInfo.typeId);
                }
            }else{
                // When the user is logged out, a slot tap opens the login screen instead of the
                // product.
                if(!LoginManager.getInstance().isLoggedIn()){
                    LoginAndRegisterActivity.startFromContext(context);
                }else{
                    // The tag is the slot index set in initViews. Slots past goodsList's size hold
                    // no goods, so taps there are ignored; for example, tag 4 with 3 goods does
                    // nothing.
                    if(goodsList.size() > (Integer)v.getTag()){
                        MallReport.reportGoodsClick(goodsList.get((Integer)v.getTag()).goodsId + "");
                        UrlHandler.openUrl(context,goodsList.get((Integer)v.getTag()).productUrl );
                    }
                }
            }
        }
    };

    public MallMainTypeView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_mall_main_page_type, this);
        ipNameImage = (ImageView) findViewById(R.id.ip_name_image);
        ipBackgroundImage = (ImageView) findViewById(R.id.ip_background_image);
        bottomImage = (ImageView) findViewById(R.id.bottom_image);
        titleText = (TextView) findViewById(R.id.type_title);
        moreButton = (TextView) findViewById(R.id.more);
        moreButton.setOnClickListener(clickListener);
        // Only the item containers get the listener. The tags on the images and names are set, but
        // the listener reads the tag of the tapped container.
        for(int i=0;i<imageIds.length;i++){
            goodsImages[i] = (ImageView) findViewById(imageIds[i]);
            goodsNames[i] = (TextView) findViewById(nameIds[i]);
            goodsPrices[i] = (TextView) findViewById(priceIds[i]);
            goodsImages[i].setTag(i);
            goodsNames[i].setTag(i);
            goodsItems[i] =  (LinearLayout)findViewById(itemIds[i]);
            goodsItems[i].setOnClickListener(clickListener);
            goodsItems[i].setTag(i);
        }

    }

    /**
     * The IP variant uses white title and more text and shows the name image, the background image
     * and the bottom image.
     */
    public void setData(MallIPinfo ipInfo) {
        this.ipInfo = ipInfo;
        titleText.setText(this.ipInfo.catName);
        if(context != null && context.getResources() != null ){
            Resources resources = context.getResources();
            titleText.setTextColor(resources.getColor(R.color.white));
            moreButton.setTextColor(resources.getColor(R.color.white));
        }
        ipNameImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(this.ipInfo.catNameImg, ipNameImage);
        ImageLoader.getInstance().displayImage(this.ipInfo.catBackgroudImg, ipBackgroundImage);
        bottomImage.setVisibility(View.VISIBLE);
        goodsList = this.ipInfo.goodsList;
        // With fewer than 4 goods, the second_line view is hidden; for example, 3 goods fill only
        // slots 0 to 2.
        if(goodsList.size() < 4){
            findViewById(R.id.second_line).setVisibility(View.GONE);
        }
        for(int i=0;i<goodsList.size();i++){
            MallGoodsInfo goodsInfo = goodsList.get(i);
            // Goods after the sixth are skipped because only six slots exist. Prices are shown
            // with a ￥ prefix.
            if(i<6){
                ImageLoader.getInstance().displayImage(goodsInfo.imageSrc, goodsImages[i]);
                goodsNames[i].setText(goodsInfo.name);
                goodsPrices[i].setText("￥"+goodsInfo.price);
            }
        }
    }

    /**
     * The type variant fills the slots the same way, but uses c2 and more_button_color for the
     * text and does not set the name, background or bottom images.
     */
    public void setData(MallTypeInfo typeList) {
        this.typeInfo = typeList;
        titleText.setText(this.typeInfo.typeName);
        if(context != null && context.getResources() != null ){
            Resources resources = context.getResources();
            titleText.setTextColor(resources.getColor(R.color.c2));
            moreButton.setTextColor(resources.getColor(R.color.more_button_color));
        }
        goodsList = this.typeInfo.goodsList;
        if(goodsList.size() < 4){
            findViewById(R.id.second_line).setVisibility(View.GONE);
        }

        for(int i=0;i<goodsList.size();i++){
            MallGoodsInfo goodsInfo = goodsList.get(i);
            if(i<6){
                ImageLoader.getInstance().displayImage(goodsInfo.imageSrc, goodsImages[i]);
                goodsNames[i].setText(goodsInfo.name);
                goodsPrices[i].setText("￥"+goodsInfo.price);
            }
        }
    }
}
