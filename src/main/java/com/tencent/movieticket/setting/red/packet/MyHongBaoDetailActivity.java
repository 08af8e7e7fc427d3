/*
 * Shows one bonus passed in the "BONUS" extra: onCreate first probes the extra and stops if the
 * activity is finishing, then reads the Bonus, looks up the views, wires the use button and fills
 * the texts. The use button sends an analytics event and opens the main page.
 */
package com.tencent.movieticket.setting.red.packet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.pay.coupon.model.Bonus;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tendcloud.tenddata.TCAgent;

public class MyHongBaoDetailActivity extends WYBaseTitleActivity
implements View.OnClickListener{
    private TextView valueText;
    private TextView dueTimeText;
    private TextView movieListText;
    private TextView cinemaText;
    private TextView descText;
    private TextView reminderText;
    private TextView versionText;
    private Button useButton;

    /**
     * Set once by readBonus, before showBonus and onClick use it.
     */
    private Bonus bonus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yp_activity_mybonusdetail);
        checkBonusExtra();
        // Without this return, the Bonus would be read and shown after finish() had already been
        // called.
        if (isFinishing()) return;
        readBonus();
        initViews();
        bindListeners();
        showBonus();
    }

    /**
     * If reading the extra throws, for example when its class cannot be deserialized, finish() is
     * called and onCreate returns before anything else runs.
     */
    private void checkBonusExtra() {
        try{
            Intent intent = getIntent();
            intent.getSerializableExtra("BONUS");
        }catch(Exception e){
            finish();
        }
    }

    private void readBonus() {
        Intent intent = getIntent();
        bonus = (Bonus)intent.getSerializableExtra("BONUS");
    }
    
    
    private void initViews(){
        valueText = (TextView) findViewById(R.id.bonusvalue);
        dueTimeText = (TextView) findViewById(R.id.duetime);
        movieListText = (TextView) findViewById(R.id.movieList);
        cinemaText = (TextView) findViewById(R.id.cinema);
        descText = (TextView) findViewById(R.id.desc);
        reminderText = (TextView) findViewById(R.id.importantinfo);
        versionText = (TextView) findViewById(R.id.version);
        
        useButton = (Button) findViewById(R.id.btnusebonus);
        setTitle(getString(R.string.yp_hongbao_detail_str));
    }
    
    
    private void bindListeners(){
        useButton.setOnClickListener(this);
    }
    
    private void showBonus(){
        valueText.setText(getString(R.string.yp_hongbao_value_str, bonus.iBonusValue));
        dueTimeText.setText(bonus.sDueTime);
        movieListText.setText(bonus.sMovieList);
        cinemaText.setText(bonus.sCinema);
        descText.setText(bonus.sBonusDesc);
        // The available-list line is added only for a short chanlst: "A、B、C" splits into 3 parts
        // and is shown, while four or more parts are left out.
        if(!TextUtils.isEmpty(bonus.chanlst) && bonus.chanlst.split("、").length<4){
            descText.setText(bonus.sBonusDesc+"\n"+getString(R.string.yp_movielist_available_str, bonus.chanlst));    
        }
        versionText.setText(bonus.sVersion);
        // sRichReminder is rendered as HTML markup rather than as plain text.
        reminderText.setText(Html.fromHtml(bonus.sRichReminder));
        // Expired bonuses, and those with isChan equal to 1, hide the use button.
        if(bonus.isExpired() || bonus.isChan == 1){
            useButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.btnusebonus:

            TCAgent.onEvent(MyHongBaoDetailActivity.this, 
                    "4034", bonus.getId());
            // Passes 0 and null to AnimaUtils.startMainPageWithUri after logging the event with
            // the bonus id.
            AnimaUtils
                    .startMainPageWithUri(MyHongBaoDetailActivity.this, 0, null);
            break;
        }
        
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        finish();
    }
}
