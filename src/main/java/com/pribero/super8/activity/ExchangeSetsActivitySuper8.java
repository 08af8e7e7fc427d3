/*
 * Lets the user spend gold coins to unlock question sets. On start it shows the cached gold
 * balance and loads the lockable sets into a list, moving those with a level of zero or more
 * behind the rest. Pressing a set's exchange button records its cost and asks for confirmation. On
 * yes, exchangeSet sends the unlock request; on success the list is reloaded, the cost is
 * subtracted from the locally held gold, and the header shows the new balance. Each request shows
 * the loading indicator until it completes or fails, and failures appear as a toast.
 */
package com.pribero.super8.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdklite.statistics.TCAgent;
import com.pribero.super8.R;
import com.pribero.super8.adapter.LockSetsAdapter;
import com.pribero.super8.api.HomeDataLoader;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.net.response.LockSets;
import com.pribero.super8.utils.MyAudioManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 金币兑换Activity
 */
public class ExchangeSetsActivitySuper8 extends BaseActivity2 implements
        android.view.View.OnClickListener, LockSetsAdapter.ExchangeClickListener {

    private TextView coinValueView;
    /**
     * Latest list from the server, reordered in place by onSetsLoaded.
     */
    private List<LockSets> lockSets;
    private LockSetsAdapter adapter;
    private HomeDataLoader setsService;
    /**
     * Cost of the set last tapped. onClick sets it, and exchangeSet's success callback reads it to
     * adjust the local balance.
     */
    private int exchangeCost;

    private void initViews() {
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(ExchangeSetsActivitySuper8.this);
        coinValueView = (TextView) findViewById(R.id.tv_coin_value);
        // Reads the locally cached balance; nothing is fetched from the server here.
        coinValueView.setText(MyAudioManager.getInstance().getUserInfo(this.getApplicationContext()).getGoldStr());
        ListView listView = (ListView) findViewById(R.id.list_sets);
        adapter = new LockSetsAdapter(this);
        listView.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    private void exchangeSet(long setId) {
        showLoading();
        Subscriber<Object> observer = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // Shows the server's message, or the generic network tip when that message is null
                // or empty.
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(ExchangeSetsActivitySuper8.this.context, getString(R.string.super8_net_exception_tip), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ExchangeSetsActivitySuper8.this.context, msg, Toast.LENGTH_SHORT ).show();
                }
            }

            @Override
            public void onNext(Object o) {
                // Reloads the list so the newly unlocked set shows its new state.
                loadSets();
                // Deducts the cost from the cached balance instead of refetching it; for example,
                // 500 gold and a cost of 120 leave 380 on screen.
                MyAudioManager.getInstance().getUserInfo(ExchangeSetsActivitySuper8.this.getApplicationContext())
                        .setGold(MyAudioManager.getInstance()
                                .getUserInfo(ExchangeSetsActivitySuper8.this.getApplicationContext()).getGold() - exchangeCost);
                coinValueView.setText(MyAudioManager.getInstance().getUserInfo(ExchangeSetsActivitySuper8.this.getApplicationContext()).getGoldStr()); // 更新金币
                Toast.makeText(ExchangeSetsActivitySuper8.this.context, getString(R.string.super8_exchange_success) , Toast.LENGTH_SHORT).show();
            }
        };
        addSubscription(setsService.unlockPlaySet(setId).subscribe(observer));
    }



    private void loadSets() {
        showLoading();
        Subscriber<List<LockSets>> subscriber = new Subscriber<List<LockSets>>() {
            // Moves sets with a level of 0 or more to the end, keeping their relative order, while
            // the others stay in front in their order. For example, levels [-1, 2, -1, 0] become
            // [-1, -1, 2, 0]. The sets are collected first and removed afterwards, because
            // removing from the list while iterating it would throw
            // ConcurrentModificationException.
            public void onSetsLoaded(List<LockSets> lockSets) {
                ExchangeSetsActivitySuper8.this.lockSets = lockSets;
                List<LockSets> tmpSets = new ArrayList<>();
                for (LockSets set : ExchangeSetsActivitySuper8.this.lockSets) {
                    if (set.getLevel() >= 0) {
                        tmpSets.add(set);
                    }
                }
                for (LockSets tmpSet : tmpSets) {
                    ExchangeSetsActivitySuper8.this.lockSets.remove(tmpSet);
                }
                ExchangeSetsActivitySuper8.this.lockSets.addAll(tmpSets);
                // The adapter receives the reordered list itself.
                adapter.setLockSets(ExchangeSetsActivitySuper8.this.lockSets);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(ExchangeSetsActivitySuper8.this.context, getString(R.string.super8_net_exception_tip), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ExchangeSetsActivitySuper8.this.context, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(List<LockSets> lockSetses) {
                onSetsLoaded(lockSetses);
            }
        };
        addSubscription(setsService.getLockPlaySets().subscribe(subscriber));
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        int id = view.getId();
        if (id == R.id.btn_back) {
            // Logs the back-press event under its statistics id before closing.
            TCAgent.onEvent(context, "1007001");
            this.finish();

        } else if (id == R.id.btn_exchange) {
            // The exchange button carries its LockSets as the view tag.
            final LockSets lockSet = (LockSets) view.getTag();
            // Stored now because the dialog answers later and exchangeSet's onNext needs the cost.
            exchangeCost = lockSet.getCost();
            ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.super8_confirm_exchange), ConfirmDialog.ConfirmType.CommonConfirm, new ConfirmDialog.ConfirmCallback<Boolean>() {
                @Override
                public void onResult(Boolean arg) {
                    // Re-enables the adapter's buttons whether the user confirmed or declined.
                    adapter.enableClick();
                    if (arg) {
                        // The unlock request identifies the set by its pid.
                        exchangeSet(lockSet.getPid());
                    }
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_exchange_sets);
        // The loader and the views must both exist before loadSets, because its results go into
        // the adapter.
        setsService = new HomeDataLoader();
        initViews();
        loadSets();
    }

}
