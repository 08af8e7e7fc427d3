/*
 * Lets the logged-in user pick hobbies from a three-column grid and save them. The selected array
 * is loaded from the cached hobby string and has one flag per entry of HobbyHelper.hobbyNames,
 * which is also the adapter's item count, so adapter positions index it directly. Each tap flips a
 * flag, updates the label's selected state, and enables the submit button only while at least one
 * flag is set. Submitting sends the flags as a comma-separated id string, and the screen closes
 * once the server replies.
 */
package com.tencent.movieticket.setting.my;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class MyAccountChangeHobbyActivity extends BaseActivity
        implements View.OnClickListener {

    private View backButton;
    private View submitButton;
    private RecyclerView hobbyList;

    /**
     * Shared by the adapter's click handlers, onCreate and submitHobbies; index i stands for hobby
     * id i + 1.
     */
    private boolean[] selected;

    private class HobbyAdapter extends RecyclerView.Adapter<HobbyViewHolder> {

        @Override
        public HobbyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HobbyViewHolder createHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(MyAccountChangeHobbyActivity.this)
                    .inflate(R.layout.setting_item_hobby, parent, false);
            return new HobbyViewHolder(root);
        }

        /**
         * The click handler reads the holder's current adapter position when clicked rather than
         * the bind-time position. The analytics event carries position + 1, the hobby id.
         */
        public void bindHolder(final HobbyViewHolder holder, int position) {
            final TextView label = holder.label;
            label.setText(HobbyHelper.getHobbyNameByIndex(position));
            label.setSelected(isSelected(position));

            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    final int position = holder.getAdapterPosition();
                    selected[position] = !selected[position];
                    label.setSelected(selected[position]);
                    submitButton.setEnabled(HobbyHelper.hasAnySelected(selected));
                    TCAgent.onEvent(MyAccountChangeHobbyActivity.this,
                            "4070", "" + (position + 1));
                }
            });
        }

        @Override
        public void onBindViewHolder(HobbyViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return HobbyHelper.hobbyNames.length;
        }
    }

    private class HobbyLayoutManager extends GridLayoutManager {

        public HobbyLayoutManager() {
            // Three columns, vertical scrolling, not reversed.
            super(MyAccountChangeHobbyActivity.this, 3, LinearLayoutManager.VERTICAL, false);
        }

    }

    private class HobbyViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public HobbyViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_flag);
        }
    }

    /**
     * Positions outside the name list read as unselected instead of indexing past the array.
     */
    private boolean isSelected(int index) {
        return !HobbyHelper.isValidIndex(index) ? false : selected[index];
    }

    /**
     * Only the hobbies field is set on the request. On a successful reply with data, the cached
     * user takes the hobby string the server returned, not the one built locally. The screen
     * closes whatever the outcome, so a failed save leaves the cached hobbies unchanged and the
     * selection is not kept.
     */
    private void submitHobbies() {
        final UserInfoUpdateRequest request = new UserInfoUpdateRequest();

        request.setHobbies(HobbyHelper.toHobbyIds(selected));

        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
            public boolean handleResult(Object type, ApiManager.ErrorStatus status,
                                        UserInfoUpdateRequest request,
                                        UserInfoUpdateResponse response) {
                if (status.isSucceed() && response.data != null) {
                    final WYUserInfo info = LoginManager.getInstance().getUserInfo();
                    info.setHobbies(response.data.getHobbies());
                    LoginManager.getInstance().updateUserInfo(info);
                }


                finish();
                return false;
            }

            @Override
            public boolean onComplete(Object type, ApiManager.ErrorStatus status,
                                      Object request, Object response) {
                return handleResult(type, status, (UserInfoUpdateRequest) request,
                        (UserInfoUpdateResponse) response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.iv_title_right:
                submitHobbies();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_change_hobby);

        // Must be set before hasAnySelected runs and before the adapter is attached. For a user
        // with no stored hobbies, or with nobody logged in, all flags are false and submit starts
        // disabled.
        selected = HobbyHelper.getSelectedHobbies();

        backButton = findViewById(R.id.iv_top_left);
        submitButton = findViewById(R.id.iv_title_right);
        hobbyList = (RecyclerView) findViewById(R.id.hobby_list);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        submitButton.setEnabled(HobbyHelper.hasAnySelected(selected));

        hobbyList.setAdapter(new HobbyAdapter());
        hobbyList.setLayoutManager(new HobbyLayoutManager());
    }

}
