/*
 * Lets the user pick one session of a show item. initData reads the item from the
 * "show_section_item" intent extra and sizes the buttons. loadSections asks ApiManager for the
 * item's sessions in the current city, and SectionsResponseListener keeps only unpaused sessions,
 * selects the first one, hands it to changeSectionController and builds one CheckedTextView per
 * session inside flowSectionTime. Tapping a different session replaces selectedSection, passes it
 * to the controller and re-checks the buttons. Whenever the checked session has is_pseudo above
 * zero, a presale dialog opens and the controller is put into pseudo mode.
 */
package com.tencent.movieticket.show.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.show.ShowItemSectionRequest;
import com.tencent.movieticket.net.show.ShowItemSectionResponse;
import com.tencent.movieticket.show.ShowReportHelper;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowSectionInfo;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.view.MyProgressDialog;
import com.tencent.movieticket.show.view.ShowChangeSeactionController;
import com.tencent.movieticket.show.view.ShowFlowLayout;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述:巡演选择场次页面
 */
public class ShowChooseSectionActivity extends ShowBaseActivity {

	@InjectView(R.id.back)//返回按钮
	ImageButton backBtn;
	@InjectView(R.id.tv_title)
	TextView tvTitle ;//标题
	@InjectView(R.id.flow_section_time)
	ShowFlowLayout flowSectionTime;
	@InjectView(R.id.sv_section)
	ScrollView svSection;

	/**
	 * Width of each session button, set in initData to half of the screen width minus a 22dp
	 * padding, which fits two buttons per row.
	 */
	int itemWidth;
	/**
	 * Filled only by addUnpausedSections, so every entry here has is_pause false.
	 */
	List<ShowSectionInfo> sections;//场次
	ShowItemDetailInfo.ItemDetalInfoItem item ;
	private View.OnClickListener sectionClickListener;
	/**
	 * Stays null until the first successful response; populateSectionViews, updateCheckedSection
	 * and SectionClickListener all read show_id from it, so none of them may run before it is set.
	 */
	ShowSectionInfo selectedSection;
	ShowChangeSeactionController changeSectionController ;
	NetLoadingView loadingView ;

	//供请求回调调用
	static void addUnpausedSectionsOf(ShowChooseSectionActivity activity, List list) {
		activity.addUnpausedSections(list);
	}

	private void addUnpausedSections(List<ShowSectionInfo> srcSections){
		// Appends to sections without clearing it first and keeps the server order. For example, a
		// response of A (paused), B, C yields B, C.
		for(ShowSectionInfo info:srcSections){
			if(!info.is_pause){
				sections.add(info);
			}
		}
	}

	/**
	 * 填充场次时间按钮
	 */
	final void populateSectionViews(){
		int index = 0;
		for(ShowSectionInfo info:sections){
			// Each button is inflated without a parent and placed at the next index, so the
			// on-screen order follows sections.
			CheckedTextView textView = (CheckedTextView) View.inflate(this,R.layout.layout_checked_text,null);
			textView.setWidth(itemWidth);
			textView.setText(info.show_name);
			// The session is stored under show_section_view_id; updateCheckedSection and
			// SectionClickListener read it back from this tag.
			textView.setTag(R.id.show_section_view_id,info);
			// Only the button whose show_id matches the selected session is checked. Because the
			// pseudo check runs here, the dialog also appears when the first session loads, not
			// just after a tap.
			if(TextUtils.equals(selectedSection.show_id,info.show_id)){
				textView.setChecked(true);
				if( selectedSection.is_pseudo>0){
					showPseudoDialog();
					changeSectionController.setPseudo(true);
				}
				else{
					changeSectionController.setPseudo(false);
				}
			}
			else{
				textView.setChecked(false);
			}
				
			textView.setOnClickListener(sectionClickListener);
			
			flowSectionTime.addView(textView,index++);
		}
	}

	/**
	 * 更新选中的场次
	 */
	final void updateCheckedSection(){		
		// Walks the existing buttons instead of rebuilding them; every child must be a
		// CheckedTextView that carries the session tag set in populateSectionViews.
		for(int i=0;i<flowSectionTime.getChildCount();i++){
			CheckedTextView textView = (CheckedTextView)flowSectionTime.getChildAt(i);
			ShowSectionInfo sectionInfo = (ShowSectionInfo) textView.getTag(R.id.show_section_view_id);
			if(TextUtils.equals(sectionInfo.show_id, selectedSection.show_id)){
				textView.setChecked(true);
				if( selectedSection.is_pseudo>0){
					showPseudoDialog();
					changeSectionController.setPseudo(true);
				}
				else{
					changeSectionController.setPseudo(false);
				}
			}
			else{
				textView.setChecked(false);
			}
		}
	}

	/**
	 * 加载场次列表
	 */
	final void loadSections(){
		// With no item nothing is requested, and the loading view keeps whatever state it had.
		if(item!=null){
			loadingView.showLoading();
			// The request carries the item's onlineId and the current city id; the result comes
			// back through SectionsResponseListener.
			ApiManager.getInstance().getAsync(new ShowItemSectionRequest(item.onlineId,getCityId()), new SectionsResponseListener(this));
		}
	}
	
	/**
	 * 展示假预售对话框
	 */
	private void showPseudoDialog() {
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_pseudo_presale));
		builder.setPositiveButton(R.string.btn_ok,new PseudoDialogOkListener(this));
		final TorvitorDialog dialog = builder.create();
		dialog.setOnDismissListener(new PseudoDialogDismissListener(this));
		dialog.show();
	}

	@Override
	protected void initData(){
		ShowOrderPayMentActivity.activityList.add(this);//把Activity放到集合中
		// Example: if dip2px turns 22dp into 66px on a 1080px-wide screen, itemWidth is (1080 -
		// 66) / 2 = 507.
		int padding = CommonUtil.dip2px(getApplicationContext(),22.0F);
		int width = CommonUtil.getScreenWidth(getApplicationContext());
		itemWidth = (width-padding)/2;
		sections = new ArrayList<ShowSectionInfo>();
		// item can be null when the extra is absent; loadSections checks for this, but initTitle
		// reads itemTitleCN without a check.
		item = (ShowItemDetailInfo.ItemDetalInfoItem) getIntent().getSerializableExtra("show_section_item");
	}

	@Override
	protected void initTitle() {
		tvTitle.setText(item.itemTitleCN + "    ");
	}

	@Override
	protected void initListeners(){
		backBtn.setOnClickListener(this);
		// The listener is created here and only attached in populateSectionViews, so it has to
		// exist before the sessions response arrives.
		sectionClickListener = new SectionClickListener(this);
		loadingView.setOnRetryClickListener(new RetryClickListener(this));
	}

	@Override
	protected void loadData(){
		loadSections();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_choose_section);
		ButterKnife.inject(this);
		// Both loadingView and changeSectionController are created before initPage, and
		// initListeners, loadSections and the response listener all use them.
		loadingView = new NetLoadingView(this, R.id.show_section_root);
		loadingView.hide();
		changeSectionController = new ShowChangeSeactionController(this, (ViewStub) findViewById(R.id.view_stub_ctrl));
		initPage();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()){
			case R.id.back:
				// The back tap is reported before the activity finishes.
				TCAgent.onEvent(this, ShowReportHelper.LabelId.SHOW_SELECT_SECTION_CLICK_BACK);// 点击选择场次页面的返回
				finish();
				break;
		}
	}

	static class SectionClickListener implements View.OnClickListener {
	    final ShowChooseSectionActivity activity;

	    SectionClickListener(ShowChooseSectionActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    @Instrumented
	    public void onClick(View view) {
	        VdsAgent.onClick(this, view);
	        NBSEventTrace.onClickEvent(view);
	        TCAgent.onEvent(activity, ShowReportHelper.LabelId.SHOW_SELECT_SECTION_CLICK_EVENT_TIME);

	        ShowSectionInfo section = (ShowSectionInfo)view.getTag(R.id.show_section_view_id);
	        // A tap on the session already selected only sends the analytics event.
	        // selectedSection must change before updateCheckedSection, because that method reads
	        // it to decide which button to check.
	        if (!TextUtils.equals(section.show_id, activity.selectedSection.show_id)) {
	            activity.selectedSection = section;
	            activity.changeSectionController.setSection(section);
	            MyProgressDialog.show(activity);
	            activity.updateCheckedSection();
	        }
	    }
	}

	static class RetryClickListener implements View.OnClickListener {
	    final ShowChooseSectionActivity activity;

	    RetryClickListener(ShowChooseSectionActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    @Instrumented
	    public void onClick(View view) {
	        VdsAgent.onClick(this, view);
	        NBSEventTrace.onClickEvent(view);
	        // A retry repeats the same request; the response listener then hides or replaces the
	        // error view.
	        activity.loadSections();
	    }
	}

	static class SectionsResponseListener extends ApiManager.ApiListener {
	    final ShowChooseSectionActivity activity;

	    SectionsResponseListener(ShowChooseSectionActivity activity) {
	        this.activity = activity;
	    }

	    public boolean handleSectionResponse(Object sender, ApiManager.ErrorStatus errorStatus, ShowItemSectionRequest request, ShowItemSectionResponse response) {
	        // The loading view is hidden before either outcome is handled.
	        activity.loadingView.hide();
	        // A failed call, a missing response and an invalid response all show the retry error
	        // view.
	        if (!errorStatus.isSucceed() || response == null || !response.isValid()) {
	            activity.loadingView.showError();
	        } else if (response.data.size() > 0) {
	            ShowChooseSectionActivity.addUnpausedSectionsOf(activity, response.data);
	            if (activity.sections.size() > 0) {
	                // The first unpaused session is selected by default, and it must be set before
	                // setData and populateSectionViews read it.
	                activity.selectedSection = activity.sections.get(0);
	                MyProgressDialog.show(activity);
	                activity.changeSectionController.setData(activity.item, activity.selectedSection);
	                activity.changeSectionController.setMode(0);
	                activity.populateSectionViews();
	            }
	        }
	        return false;
	    }

	    @Override
	    public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, Object request, Object response) {
	        // Casts the generic callback arguments to the section request and response types this
	        // listener is registered for.
	        return handleSectionResponse(sender, errorStatus, (ShowItemSectionRequest) request, (ShowItemSectionResponse) response);
	    }
	}

	static class PseudoDialogOkListener implements android.content.DialogInterface.OnClickListener {
	    final ShowChooseSectionActivity activity;

	    PseudoDialogOkListener(ShowChooseSectionActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    @Instrumented
	    public void onClick(DialogInterface dialog, int which) {
	        VdsAgent.onClick(this, dialog, which);
	        // The OK button only dismisses the dialog, and dismissing it invokes
	        // PseudoDialogDismissListener.
	        dialog.dismiss();
	    }
	}

	static class PseudoDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
	    final ShowChooseSectionActivity activity;

	    PseudoDialogDismissListener(ShowChooseSectionActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onDismiss(DialogInterface dialog) {
	    }
	}
}
