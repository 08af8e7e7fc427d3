/*
 * Builds the confirm screen from the arguments packed by newInstance. onCreate unpacks the locked
 * seat info, the film name and the snack list. onCreateView then fills the labels, prefills the
 * phone field from the logged-in user, adds one check box per snack and shows the first total.
 * Each snack check box keeps selectedSnacks and that snack's isSelected in step and recomputes the
 * total on every change. The confirm button needs a valid mobile number before it passes the
 * selection to the host, which onAttach requires to implement OnFragmentInteractionListener and
 * onDetach lets go of.
 */
package com.tencent.movieticket.business.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * First step of OrderConfirmActivity: the locked seats with their price, the phone number that
 * receives the ticket, and the cinema's snacks to add. Confirming sends action 1 to the host with
 * the phone number and the chosen snacks, which opens OrderPaymentFragment.
 */
public class OrderConfirmFragment extends BaseFragment implements View.OnClickListener {

    private SeatLockedInfo seatLockedInfo;
    private String movieName;
    private ArrayList<SnackListResponse.SnackData> snacks;
    /**
     * Snacks currently ticked; each entry also has isSelected set to true.
     */
    private final ArrayList<SnackListResponse.SnackData> selectedSnacks = new ArrayList<SnackListResponse.SnackData>();

    private OnFragmentInteractionListener listener;
    private TextView tipText;
    private TextView totalPriceText;
    private EditText phoneEdit;

    public static OrderConfirmFragment newInstance(String cinemaId, String movieName, int movieLength, String mpId,
                                                   SeatLockedInfo seatLockedInfo,
                                                   ArrayList<SnackListResponse.SnackData> snacks) {
        OrderConfirmFragment fragment = new OrderConfirmFragment();
        Bundle args = new Bundle();
        args.putParcelable("SEAT_LOCKED_KEY", seatLockedInfo);
        args.putString("MPID_KEY", mpId);
        args.putString("MOVIE_NAME_KEY", movieName);
        args.putInt("MOVIE_LONG_KEY", movieLength);
        args.putString("CINEMA_ID_KEY", cinemaId);
        // A null snack list is allowed; addSnackRows then hides the snack area.
        args.putSerializable("SNACK_LIST_KEY", snacks);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the time left on the seat lock, e.g. "14", "59".
     */
    public void setTipText(String minute, String second) {
        // tipText exists only after onCreateView, so calls that come before it are ignored.
        if (tipText != null) {
            tipText.setText(getString(R.string.timer_text, minute, second));
        }
    }

    /**
     * Ticket total (unit price in cents times seats) plus the chosen snacks, in yuan.
     */
    private void updateTotalPrice() {
        float total = 0f;
        try {
            // If reading the ticket total throws, the ticket part counts as 0 and only the snacks
            // are summed.
            total = seatLockedInfo.getTotalPrice();
        } catch (Exception e) {
        }
        // Going through String.valueOf keeps the float's printed digits, e.g. 60.0, rather than
        // its exact binary value.
        BigDecimal sum = new BigDecimal(String.valueOf(total));
        for (SnackListResponse.SnackData snack : selectedSnacks) {
            // Snack prices are in cents: a sellPrice of 1500 with a defaultCount of 2 adds 15 × 2
            // = 30.
            sum = sum.add(new BigDecimal(snack.sellPrice).divide(new BigDecimal(100)).multiply(new BigDecimal(snack.defaultCount)));
        }
        // Rounded to two places and then stripped: 60.0 plus 30 is 90.0, shown as 90, while 45.5
        // stays 45.5.
        totalPriceText.setText(getString(R.string.pay_amount_text, sum.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
    }

    private void addSnackRows(LinearLayout container) {
        // A null or empty list hides the snack area and adds no rows.
        if (snacks == null || snacks.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        for (final SnackListResponse.SnackData snack : snacks) {
            CheckBox row = new CheckBox(getActivity());
            row.setText(snack.snackName + "  " + getString(R.string.pay_amount_text,
                    new BigDecimal(snack.sellPrice).divide(new BigDecimal(100)).stripTrailingZeros().toPlainString()));
            // The state is set before the listener is attached, so this first check does not add
            // the snack through the listener. Snacks already marked are added here instead, and
            // the contains test keeps a rebuilt view of this same instance from adding them twice.
            row.setChecked(snack.isSelected);
            if (snack.isSelected && !selectedSnacks.contains(snack)) {
                selectedSnacks.add(snack);
            }
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    snack.isSelected = isChecked;
                    if (isChecked) {
                        // A ticked snack counts at least one, so ticking never adds 0 to the
                        // total.
                        if (snack.defaultCount <= 0) {
                            snack.defaultCount = 1;
                        }
                        selectedSnacks.add(snack);
                    } else {
                        selectedSnacks.remove(snack);
                    }
                    updateTotalPrice();
                }
            });
            container.addView(row);
        }
    }

    /**
     * With no logged-in user the field is left empty. Otherwise it gets the account's mobile
     * number, or the last phone saved for the user's UID when that number is empty.
     */
    private String defaultPhone() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return TextUtils.isEmpty(userInfo.getMobileNo())
                ? AppPreference.getInstance().getLastPhone(userInfo.getUID()) : userInfo.getMobileNo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the callback fails as soon as it attaches, not when confirm is pressed.
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seatLockedInfo = getArguments().getParcelable("SEAT_LOCKED_KEY");
        movieName = getArguments().getString("MOVIE_NAME_KEY");
        // The snacks are read only here; ticking changes isSelected and defaultCount on these
        // objects, so a view rebuilt by this instance shows those changes.
        snacks = (ArrayList<SnackListResponse.SnackData>) getArguments().getSerializable("SNACK_LIST_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_confirm, container, false);
        tipText = (TextView) rootView.findViewById(R.id.tyy_tip);
        totalPriceText = (TextView) rootView.findViewById(R.id.total_price);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        ((TextView) rootView.findViewById(R.id.tv_movie_name)).setText(movieName);
        ((TextView) rootView.findViewById(R.id.tv_cinema_name)).setText(seatLockedInfo.getICinemaName());
        ((TextView) rootView.findViewById(R.id.tv_play_time)).setText(seatLockedInfo.getSPlayTime());
        ((TextView) rootView.findViewById(R.id.tv_seats)).setText(SeatLockedInfo.formatSeat(getActivity(), seatLockedInfo.getSSeatLable()));
        ((TextView) rootView.findViewById(R.id.seat_count)).setText(getString(R.string.seat_count_text,
                String.valueOf(SeatLockedInfo.getSeatCountByLable(seatLockedInfo.getSSeatLable()))));
        phoneEdit.setText(defaultPhone());
        addSnackRows((LinearLayout) rootView.findViewById(R.id.snack_container));
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The total is computed after the snack rows are added, so snacks that are already
        // selected are counted in it.
        updateTotalPrice();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.btn_confirm) {
            // Spaces around the number are trimmed before the check and before it is sent.
            String phone = phoneEdit.getText().toString().trim();
            if (!RegUtils.isValidMobile(phone)) {
                ToastAlone.show(getActivity(), R.string.prompt_mobile_invalid, 0);
                return;
            }
            if (listener != null) {
                // Sends action 1 with a copy of the selection, so later ticks on this screen leave
                // the host's list unchanged.
                listener.onFragmentAction(1, phone, new ArrayList<SnackListResponse.SnackData>(selectedSnacks));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click after detaching, which onClick checks for, does not reach the
        // old host.
        listener = null;
    }
}
