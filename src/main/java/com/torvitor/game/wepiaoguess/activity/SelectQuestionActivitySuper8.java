/*
 * Lists question sets and starts a game from the one the user confirms. The list is fetched on
 * every resume and passed to the adapter through handler message 0, while the gold count is read
 * from app state. In search mode, confirming a set opens the opponent search with its pid.
 * Otherwise it posts a challenge request for the intent's fight id, using the again URL when
 * isAgain was set, and on success stores the fight app-wide and opens game loading via message 1.
 * Any failed request shows a toast, opens the home page and finishes this screen.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.Logger;
import com.torvitor.game.wepiaoguess.adapter.QuestionListAdapter;
import com.torvitor.game.wepiaoguess.net.HttpApi;
import com.torvitor.game.wepiaoguess.net.HttpManager;
import com.torvitor.game.wepiaoguess.net.ManagerCallBack;
import com.torvitor.game.wepiaoguess.net.request.FightTARequest;
import com.torvitor.game.wepiaoguess.net.response.FightInfoResponse;
import com.torvitor.game.wepiaoguess.net.response.QuestionsResponse;
import com.torvitor.game.wepiaoguess.net.response.bean.QuestionInfo;

/**
 * 选择题库界面
 */
public class SelectQuestionActivitySuper8 extends Super8BaseFragmentActivity implements
        View.OnClickListener,
        QuestionListAdapter.OnConfirmClickListener {

    final String TAG = SelectQuestionActivitySuper8.class.getSimpleName();

    private TextView goldText;

    /**
     * 是否是搜索模式
     */
    private boolean searchMode;
    /**
     * 是否是再玩一局模式
     */
    private boolean againMode;
    /**
     * 对局ID
     */
    private long fightId;

    /**
     * Created in bindViews, which registers this activity for its confirm clicks.
     */
    QuestionListAdapter adapter;

    /**
     * Latest play-set list; written by the network callback and read by the handler on message 0.
     */
    QuestionsResponse questionsResponse;

    FightInfoResponse fightInfo;

    /**
     * Network callbacks only store results and post here, so the adapter and views are updated in
     * this handler. Message 0 refreshes the list, 1 leaves for game loading after a fight was
     * created, and -1 reports a failure and returns home.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //刷新页面
                    adapter.setQuestions(questionsResponse.getData());
                    break;
                case 1:
                    adapter.resetClickEnabled();
                    LaunchTools.launchGameLoading(SelectQuestionActivitySuper8.this);
                    break;
                case -1:
                    String info = msg.getData().getString("msg");
                    if (TextUtils.isEmpty(info)) {
                        Toast.makeText(activityContext, "网络访问失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activityContext, info, Toast.LENGTH_SHORT).show();
                    }
                    startActivity(new Intent(activityContext, HomePageActivitySuper8.class));
                    finish();
                    break;
            }
        }
    };

    /**
     * isSearch defaults to true, so a missing extra means search mode. isAgain and fid are read
     * only outside search mode; otherwise the fields stay false and 0, and a missing fid becomes
     * -1.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        searchMode = intent.getBooleanExtra("isSearch", true);
        if (!searchMode) {
            againMode = intent.getBooleanExtra("isAgain", false);
            fightId = intent.getLongExtra("fid", -1);
        }
    }

    /**
     * Shows loading until the response arrives; both URLs, chosen by againMode, get the same body
     * of fightId and pid.
     */
    private void sendFightTARequest(final int pid) {
        showLoading();
        String url = HttpApi.FIGHT_TA_URL;
        if (againMode) {
            url = HttpApi.FIGHT_TA_AGAIN_URL;
        }
        FightTARequest request = new FightTARequest(fightId, pid);
        HttpManager.getInstance().sendPostRequest(url, request, new ManagerCallBack() {

            public void handleResult(boolean isSuccess, String result, String info) {
                super.onComplete(isSuccess, result, info);
                dismissLoading();
                if (isSuccess) {
                    Gson gson = new Gson();
                    if (Logger.isDebugEnabled()) {
                        Logger.logError(TAG, "onCompleted: " + result);
                    }
                    fightInfo = gson.fromJson(result,
                            new TypeToken<FightInfoResponse>() {
                            }.getType());
                    // Marks the fight as not defending before storing it app-wide, as the
                    // start-game flow does.
                    fightInfo.getData().setDefend(false);
                    QQMovieTicketApp.setFightInfo(fightInfo.getData());
                    handler.sendEmptyMessage(1);
                } else {
                    Message message = Message.obtain();
                    message.what = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", info);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onComplete(boolean isSuccess, Object result, String info) {
                handleResult(isSuccess, (String) result, info);
            }
        });
    }

    /**
     * Posts with a null body. Because onResume calls this, the list is fetched again each time the
     * screen returns, and each success replaces the adapter's data.
     */
    private void loadPlaySets() {
        showLoading();
        HttpManager.getInstance().sendPostRequest(HttpApi.ALL_PLAY_SETS_URL, null, new ManagerCallBack() {

            public void handleResult(boolean isSuccess, String result, String info) {
                super.onComplete(isSuccess, result, info);
                dismissLoading();
                if (isSuccess) {
                    Gson gson = new Gson();
                    questionsResponse = gson.fromJson(result,
                            new TypeToken<QuestionsResponse>() {
                            }.getType());
                    handler.sendEmptyMessage(0);
                } else {
                    Message message = Message.obtain();
                    message.what = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", info);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onComplete(boolean isSuccess, Object result, String info) {
                handleResult(isSuccess, (String) result, info);
            }
        });
    }

    private void bindViews() {
        goldText = (TextView) findViewById(R.id.gold_text);
        findViewById(R.id.toolbar_back_button).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.question_list);
        Button playButton = (Button) findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        adapter = new QuestionListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnConfirmClickListener(this);
    }

    /**
     * Gold text stays unchanged while no user info is stored.
     */
    private void refreshGold() {
        if (QQMovieTicketApp.getUserInfo() != null) {
            goldText.setText(QQMovieTicketApp.getUserInfo().getGoldStr());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                finish();
                break;
            // Confirm clicks must carry the chosen QuestionInfo as the view tag; any other tag
            // fails the cast, and a null tag fails at getPid.
            case R.id.confirm_button:
                QuestionInfo info = (QuestionInfo) v.getTag();
                if (searchMode) {
                    LaunchTools.launchSearchOpponent(this, info.getPid());
                } else {
                    sendFightTARequest(info.getPid());
                }
                break;
            // Opens game loading directly, with no request and no selected set.
            case R.id.play_button:
                LaunchTools.launchGameLoading(activityContext);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_questions);
        readIntentExtras();
        bindViews();
    }

    /**
     * Both steps run on every resume, so returning from another screen shows current gold and a
     * fresh list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshGold();
        loadPlaySets();
    }

}
