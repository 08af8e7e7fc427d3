/*
 * Lists question sets and starts the next step for the one the user picks. In search mode, the
 * default, a pick opens the opponent search with the set's pid. Otherwise it requests a fight
 * directly, as a replay when isAgain is set or as an attack on fight fid, stores the result in
 * MyAudioManager and opens game loading. The set list and the gold value reload on every resume.
 * On a list load error, a -419 fault closes the screen and any other error offers a retry-or-home
 * dialog; fight errors return to the home page.
 */
package com.pribero.super8.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdklite.http.Fault;
import com.pribero.super8.R;
import com.pribero.super8.adapter.QuestionAdapter;
import com.pribero.super8.api.HomeDataLoader;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.QuestionInfo;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.ToastUtils;

import java.util.List;

import rx.Subscriber;

public class SelectQuestionActivitySuper8 extends BaseActivity2 implements View.OnClickListener, QuestionAdapter.QuestionClickListener {
    private final String TAG = SelectQuestionActivitySuper8.class.getSimpleName();
    /**
     * isAgain and fightId are read only outside search mode; in search mode they stay false and 0.
     */
    private boolean isAgain;
    private int fightId;
    private HomeDataLoader fightService;
    private FightInfoEntity fightInfo;
    protected ConfirmDialog errorDialog;

    private TextView goldValueView;
    private QuestionAdapter questionAdapter;
    private List<QuestionInfo> questions;
    private boolean searchMode;

    private void readIntentExtras() {
        Intent intent = getIntent();
        searchMode = intent.getBooleanExtra("isSearch", true);
        // Replay and fight id only matter for direct fights, so search mode skips reading them.
        if (!searchMode) {
            isAgain = intent.getBooleanExtra("isAgain", false);
            fightId = intent.getIntExtra("fid", -1);
        }
    }

    /**
     * Both branches use the same handlers; only the request differs. onCompleted is empty because
     * onNext and onError already hide the loading indicator.
     */
    private void startFight(int pid) {
        showLoading();
        if (isAgain) {
            addSubscription(fightService.playAgain(fightId, pid).subscribe(new Subscriber<FightInfoEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoading();
                    showFightError(throwable);
                }

                @Override
                public void onNext(FightInfoEntity fightInfoEntity) {
                    hideLoading();
                    onFightReady(fightInfoEntity);
                }
            }));
        } else {
            addSubscription(fightService.getAttackFight(fightId, pid).subscribe(new Subscriber<FightInfoEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    hideLoading();
                    showFightError(throwable);
                }

                @Override
                public void onNext(FightInfoEntity fightInfoEntity) {
                    hideLoading();
                    onFightReady(fightInfoEntity);
                }
            }));
        }
    }

    /**
     * The defend flag is cleared and the fight saved in MyAudioManager before the loading screen
     * is opened, so that screen can read it.
     */
    private void onFightReady(FightInfoEntity result) {
        fightInfo = result;
        fightInfo.setDefend(false);
        MyAudioManager.getInstance().setFightInfo(getApplicationContext(), fightInfo);
        questionAdapter.enableClick();
        ActivityLauncher.startGameLoading(this);
    }

    /**
     * Shows the message, or a fixed network text when it is empty, then opens the home page and
     * closes this screen.
     */
    private void showFightError(Throwable throwable) {
        if (TextUtils.isEmpty(throwable.getMessage()))
            Toast.makeText(activityContext, "网络访问失败，请检查您的网络", Toast.LENGTH_SHORT).show();
        else Toast.makeText(activityContext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(activityContext, HomePageActivitySuper8.class));
        finish();
    }

    /**
     * Runs on every onResume, so returning from the exchange screen reloads the list. The loading
     * indicator is hidden by onCompleted or onError, not by onNext.
     */
    private void loadQuestions() {
        showLoading();
        addSubscription(fightService.getAllPlaySets().subscribe(new Subscriber<List<QuestionInfo>>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                // Only a Fault with code -419 closes the screen. Any other error, including
                // exceptions that are not a Fault, opens the retry dialog.
                if (throwable instanceof Fault) {
                    if (((Fault) throwable).getErrorCode() == -419) {  // -419表示体力值不足
                        ToastUtils.showLongToast(activityContext, "体力不足！");
                        SelectQuestionActivitySuper8.this.finish();
                    } else
                        showRetryDialog();
                } else
                    showRetryDialog();
            }

            @Override
            public void onNext(List<QuestionInfo> questionInfoList) {
                questions = questionInfoList;
                if (questionAdapter != null) {
                    questionAdapter.setQuestions(questions);
                }

            }
        }));

    }

    /**
     * A new dialog is built only when none is showing, so repeated errors do not stack dialogs.
     * Confirm goes home and finishes; the other choice calls loadQuestions again, which can land
     * back here if it fails.
     */
    private void showRetryDialog() {
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new ConfirmDialog(activityContext, getString(R.string.super8_net_exception),
                    ConfirmDialog.ConfirmType.GameResultError,
                    new ConfirmDialog.ConfirmCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean doOK) {
                            if (doOK) {
                                ActivityLauncher.startHomePage(SelectQuestionActivitySuper8.this, false);
                                SelectQuestionActivitySuper8.this.finish();
                            } else {
                                loadQuestions();
                            }
                        }
                    });
            // Not cancelable, so the user must choose one of the two actions.
            errorDialog.setCancelable(false);
            // The isFinishing check keeps the dialog from opening on a screen that is closing.
            if (!errorDialog.isShowing() && !this.isFinishing()) {
                errorDialog.show();
            }
        }
    }

    // ----------------------------- 与UI相关的代码 -------------------------------------------
    private void initViews() {
        goldValueView = (TextView) findViewById(R.id.tv_coin_value);
        findViewById(R.id.btn_back).setOnClickListener(this);

        ListView view = (ListView) findViewById(R.id.list_questions);
        Button btn_exchange_questions = (Button) findViewById(R.id.btn_exchange_questions);
        btn_exchange_questions.setOnClickListener(this);

        questionAdapter = new QuestionAdapter(this);
        view.setAdapter(questionAdapter);
        questionAdapter.setListener(this);
    }

    /**
     * Gold comes from the cached profile. When no profile is cached, the view keeps its current
     * text.
     */
    private void refreshGold() {
        if (MyAudioManager.getInstance().getUserInfo(getApplicationContext()) != null)
            goldValueView.setText(MyAudioManager.getInstance().getUserInfo(getApplicationContext()).getGoldStr());
    }

    // -------------------------------- 生命周期 --------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_select_question);
        fightService = new HomeDataLoader();
        // Extras are read before the views and before onResume, so onClick and startFight see the
        // right mode.
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGold();
        loadQuestions();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();

        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_exchange_questions) {
            ActivityLauncher.startExchangeSets(activityContext);
        } else if (id == R.id.btn_confirm) {
            // Confirm clicks come from list rows. Each clicked view carries its QuestionInfo as
            // its tag.
            QuestionInfo info = (QuestionInfo) v.getTag();
            if (searchMode) {
                ActivityLauncher.startSearchOpponent(this, info.getPid());
            } else {
                startFight(info.getPid());
            }
        }

    }
}
