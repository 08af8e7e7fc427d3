/*
 * Shows a three-field form with a submit button. Each input gets its own text watcher, and the
 * button gets a click listener, all built with this activity. onCreate prepares a CgiDataManager
 * and a spinner progress dialog that the listener can use. onDestroy releases the manager and
 * dismisses the dialog if it is showing.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;

public class SubmitInfoActivity extends Activity {
    Context context;
    
    CgiDataManager cgiDataManager;
    ProgressDialog progressDialog;

    EditText fieldOneInput;
    EditText fieldTwoInput;
    EditText fieldThreeInput;
    private Button submitButton;
    
    /**
     * Reads the MAC address from the current Wi-Fi connection info obtained through the system
     * Wi-Fi service.
     */
    public String getWifiMacAddress() {
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * Field initializer, so the listener exists before onCreate attaches it.
     */
    View.OnClickListener submitClickListener = new SubmitInfoClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_info);
        context = this;

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new SubmitInfoBackListener(this));

        // 输入框
        fieldOneInput = (EditText) findViewById(R.id.fillTicketInformation_et1);
        fieldTwoInput = (EditText) findViewById(R.id.fillTicketInformation_et2);
        fieldThreeInput = (EditText) findViewById(R.id.fillTicketInformation_et3);

        submitButton = (Button) findViewById(R.id.divbg_btn_yaduima);
        fieldOneInput.addTextChangedListener(new SubmitFieldOneWatcher(this));
        fieldTwoInput.addTextChangedListener(new SubmitFieldTwoWatcher(this));
        fieldThreeInput.addTextChangedListener(new SubmitFieldThreeWatcher(this));
        submitButton.setOnClickListener(submitClickListener);

        // 请求管理
        cgiDataManager = new CgiDataManager(context);
        // The dialog is built here with the submitting message but not shown.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.picking_ticket_submitting));
    }

    @Override
    protected void onDestroy() {
        try {
            // A failure while releasing is printed and ignored, so super.onDestroy still runs.
            if (cgiDataManager != null) {
                cgiDataManager.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
