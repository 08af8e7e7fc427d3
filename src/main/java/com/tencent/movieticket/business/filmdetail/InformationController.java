/*
 * Shows a preview of up to two information entries for a film inside a given container, plus a
 * more button that opens the full list. The constructor inflates the layout, adds it to the
 * container and wires the click handlers. bindData must run before clicks do anything useful,
 * since it stores the film and tags each visible row with its entry. A row click opens the entry's
 * URL with a token parameter and sends a read mark; the more button starts InformationListActivity
 * for the stored film.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.bean.DiscoveryReadRequest;
import com.tencent.movieticket.base.net.bean.InformationResponse;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.url.UrlHandler;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

public class InformationController implements View.OnClickListener {

    private RelativeLayout itemLayout0;
    private ImageView photo0;
    private TextView title0;
    private TextView source0;
    
    private RelativeLayout itemLayout1;
    private ImageView photo1;
    private TextView title1;
    private TextView source1;
    private TextView moreButton;
    
    
    private Context context;
    /**
     * Number of entries in the most recently bound list.
     */
    private int listCount = 0;
    private DisplayImageOptions imageOptions;
    /**
     * Set by bindData; until then the more button click is ignored.
     */
    private Film film;
    public InformationController(Context c, ViewGroup container) {
        this.context = c;
        imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_horizontal);

        View view = View.inflate(context, R.layout.include_information, null);
        bindViews(view);
        
        container.addView(view, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
    }

    private void bindViews(View view) {
        moreButton = (TextView) view.findViewById(R.id.info_list_more);
        moreButton.setOnClickListener(this);
        itemLayout0 = (RelativeLayout) view.findViewById(R.id.info_item_0);
        itemLayout1 = (RelativeLayout) view.findViewById(R.id.info_item_1);
        itemLayout0.setOnClickListener(this);
        itemLayout1.setOnClickListener(this);
        photo0 = (ImageView) view.findViewById(R.id.info_item_0_photo);
        title0 = (TextView)view.findViewById(R.id.info_item_0_title);
        source0 = (TextView)view.findViewById(R.id.info_item_0_source);
        photo1 = (ImageView) view.findViewById(R.id.info_item_1_photo);
        title1 = (TextView)view.findViewById(R.id.info_item_1_title);
        source1 = (TextView)view.findViewById(R.id.info_item_1_source);
        
    }

    /**
     * Sends the read mark without waiting: the listener ignores the outcome and simply returns
     * true.
     */
    private void markRead(String aid) {
        // 发送已读反馈
        DiscoveryReadRequest request = new DiscoveryReadRequest(aid);
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<DiscoveryReadRequest, BaseHttpResponse>() {
                    @Override
                    public boolean onComplete(Object object, ApiManager.ErrorStatus errorStatus,
                            DiscoveryReadRequest params, BaseHttpResponse response) {
                        // 已读反馈
                        return true;
                    }
                });
    }
    
    public TextView getMoreButton() {
        return moreButton;
    }
    /**
     * data.getList() must be non-null here, since its size is read directly.
     */
    public void bindData(InformationResponse.InformationData data, Film f) {
    	this.film = f;
    	listCount = data.getList().size();
    	
        // The more text, formatted with the total count, is set only when entries exist and the
        // total is positive; otherwise the button keeps its previous text.
        if (listCount > 0 ) {
        	if (data.getTotalCount() > 0) {
        		String format= context.getResources().getString(R.string.info_list_more);
        		moreButton.setText(String.format(format, data.getTotalCount()));
        	}
        }
        // Everything starts hidden, so a rebind with fewer entries does not leave old rows
        // showing.
        moreButton.setVisibility(View.GONE);
        itemLayout0.setVisibility(View.GONE);
        itemLayout1.setVisibility(View.GONE);
        
        // The count is capped at 3, and the cases fall through with no break. Case 3 shows the
        // more button and both rows, case 2 shows both rows, and case 1 shows only the first. For
        // 5 entries the switch enters case 3; for 0 nothing is shown.
        switch (listCount < 3 ? listCount : 3) {
        case 3:
        	moreButton.setVisibility(View.VISIBLE);
       
        case 2:
        	itemLayout1.setVisibility(View.VISIBLE);
			itemLayout1.setTag(data.getList().get(1));
			title1.setText(data.getList().get(1).getTitle());
			ImageLoader.getInstance().displayImage(data.getList().get(1).getN_photo(),photo1,imageOptions);
	        source1.setText("来自：" + data.getList().get(1).getSource_Name());
	        source1.setVisibility(View.VISIBLE);
	        // String concatenation would print a null name as "null", so the source line is hidden
	        // in that case.
	        if (data.getList().get(1).getSource_Name() == null) {
	        	 source1.setVisibility(View.GONE);
	        }
        case 1:
        	itemLayout0.setVisibility(View.VISIBLE);
        	itemLayout0.setTag(data.getList().get(0));
        	title0.setText(data.getList().get(0).getTitle());
			ImageLoader.getInstance().displayImage(data.getList().get(0).getN_photo(),photo0,imageOptions);
	        source0.setText("来自：" + data.getList().get(0).getSource_Name());
	        source0.setVisibility(View.VISIBLE);
	        if (data.getList().get(0).getSource_Name() == null) {
	        	source0.setVisibility(View.GONE);
	        }
            
            break;

        default:
            break;
        }
    }



    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Rows and the more button share this handler and are told apart by view id.
        switch (v.getId()) {
        case R.id.info_item_0:
        case R.id.info_item_1:
        	 Object obj = v.getTag();
             if (obj != null && obj instanceof InformationResponse.Information) {
            	 InformationResponse.Information info = (InformationResponse.Information) obj;
            	 String url = info.getUrl();
            	 // A URL that already has a query gets & before the token, otherwise ?. A
            	 // logged-out user gets an empty token parameter.
            	 String separator = (url != null && url.contains("?")) ? "&" : "?";
            	 if (LoginManager.getInstance().isLogin()) {
     				 url += separator + "token=" + LoginManager.getInstance().getLoginInfo().getToken();
     			 }else {
     				url += separator + "token=";
     			 }
		          UrlHandler.openUrl(context, url);
		          markRead(info.getA_id());
             }
        	break;
        case R.id.info_list_more:
        	// The film comes from bindData; before bindData has run, the click does nothing.
        	if (film == null) {
        		return;
        	}
        	if (context != null) {
        		InformationListActivity.start(context, film.id, film.name);
        	}
        	
        	break;

        default:
            break;
        }
    }

}
