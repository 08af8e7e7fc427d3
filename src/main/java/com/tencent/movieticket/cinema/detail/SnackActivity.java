/*
 * Lists a cinema's snack packages and lets the user pick one, set a quantity from 1 to 4, confirm
 * a mobile number and go on to payment. onCreate reads the cinema id, name and snack list from the
 * intent extras, builds the views, wires the listeners and hands the list to the adapter. The
 * adapter's selection callback sets the shared fields quantity, unitPrice, selectedSnackId and
 * selectedSnackName. updateQuantity then refreshes the plus and minus images and calls
 * calculateTotal, which sets totalPrice and the pay button text. The pay button passes these
 * fields, with the shown or typed phone number, to SnackOrderPaymentActivity.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.pay.CalculationPriceHelper;
import com.tencent.movieticket.business.view.SoftInputRelativeLayout;
import com.tencent.movieticket.cinema.adapter.SnackAdapter;
import com.tencent.movieticket.cinema.model.Snack;
import com.tencent.movieticket.show.util.CommonUtil;
import com.pribero.sdk.login.LoginManager;
import com.pribero.super8.R;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnackActivity extends BaseFragmentActivity {

    private String cinemaId;
    private String cinemaName;
    private ListView snackList;
    private SnackAdapter adapter;
    private TextView cartButton;
    private TextView payButton;

    private LinearLayout summaryLayout;
    private ImageView closeImage;
    private TextView snackNameText;
    private TextView priceText;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView quantityText;

    private LinearLayout mobileLayout;
    private LinearLayout phoneInputLayout;
    private TextView mobileText;
    private TextView changeMobileButton;
    private TextView tipText;
    private TextView phoneEdit;
    private View clearButton;
    private List<Snack> snacks;//记录套餐列表
    private Set<String> checkedSnackIds = new HashSet<>();
    /**
     * Null while no snack is selected; the selection callback sets it from the tapped Snack and
     * clears it on deselect.
     */
    private String selectedSnackId;

    /**
     * 0 means nothing is selected, and the pay button does nothing until both quantity and
     * totalPrice are above zero.
     */
    private int quantity = 0;
    /**
     * Price of one package in yuan, converted from the snack's cent price by centsToYuan.
     */
    private float unitPrice = 0.0f;
    private float totalPrice = 0.0f;
    private String selectedSnackName;

    private View rootView;
    //套餐选中事件
    SnackAdapter.ISnackChecked snackCheckedListener = new SnackAdapter.ISnackChecked() {
        @Override
        public void onSnackChecked(View view, int position) {
            // The tapped view's selected flag picks the branch: not selected clears the whole
            // selection, selected loads the snack stored in the view's tag.
            totalPrice = 0.0f;
            if (!view.isSelected()) {
                quantity = 0;
                setSnackName("");
                selectedSnackName = null;
                unitPrice = 0.0f;
                // updateQuantity clamps only its own copy, so the screen shows 1 while the field
                // stays 0. With unitPrice already 0 the total works out to 0, which keeps payment
                // blocked.
                updateQuantity(quantity);
                hideSummary();
                selectedSnackId = null;
                cartButton.setEnabled(false);
                cartButton.setBackgroundResource(R.drawable.gray_btn_bg);
                cartButton.setTextColor(getResources().getColor(R.color.white));
                tipText.setText(getResources().getString(R.string.snack_select_tip_text, cinemaName));
            } else {
                // A new selection always starts at one package; e.g. a sellPrice of 2550 cents
                // gives unitPrice 25.5 and a first total of 25.5.
                quantity = 1;
                Snack snack = (Snack) view.getTag();
                setSnackName(snack.getSnackName());
                selectedSnackName = snack.getSnackName();
                unitPrice = centsToYuan(snack.getSellPrice());
                updateQuantity(quantity);
                selectedSnackId = snack.getSnackId();
                cartButton.setEnabled(true);
                cartButton.setBackgroundResource(R.drawable.yellow_btn_bg);
                cartButton.setTextColor(SnackActivity.this.getResources().getColor(
                        R.color.yellow));
                // The tip shows the cinema name together with the snack's exchange end time.
                tipText.setText(SnackActivity.this.getResources().getString(R.string.snack_select_yes_tip_text, cinemaName, snack.getExchangeEndTime()));
                showSummary();
            }
        }
    };

    /**
     * Set to this in initViews; used for toasts and for starting the payment screen.
     */
    private Context context;

    /**
     * 更新支付文本
     */
    private void updatePayText(float price) {
        // The float is turned into text by string concatenation, so a total of 51 shows as "51.0".
        payButton.setText(getString(R.string.snack_confirm_pay_text_format, price
                + ""));
    }

    /**
     * 计算总价格
     */
    private void calculateTotal(float unitPrice, int quantity) {
        // The unit price goes to the helper as a string; the result lands in totalPrice, which the
        // pay click checks.
        totalPrice = CalculationPriceHelper.multiplyPrice(unitPrice + "", quantity);
        if (priceText != null){
            priceText.setText(getString(R.string.unit_price, totalPrice + ""));
        }
        updatePayText(totalPrice);
    }

    /**
     * 更新数量
     */
    private void updateQuantity(int quantity) {
        // The minus image greys out at 1 and the plus image at 4, matching the clamps in the minus
        // and plus click listeners.
        if (quantity <= 1) {
            quantity = 1;
            minusButton.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.subtract_button_no)
            );
        } else {
            minusButton.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.subtract_button)
            );
        }

        if (quantity >= 4) {
            plusButton
                    .setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.plus_button_no)
                    );
        } else {
            plusButton.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.plus_button)
            );
        }

        if (quantityText != null){
            quantityText.setText(String.valueOf(quantity));
        }
        // Uses the field unitPrice with the clamped local quantity, so the total always reflects
        // the number on screen.
        calculateTotal(unitPrice, quantity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, which puts cinemaName into the tip text.
        readIntentExtras();
        setContentView(R.layout.activity_snack);

        initViews();

        initListeners();

        bindSnacks();
    }

    /**
     * 分转元
     */
    private float centsToYuan(int cent){
        // The int goes in as a decimal string and is divided by 100 at scale 2; e.g. 2550 becomes
        // 25.50 and then 25.5f. Dividing a whole number of cents by 100 is exact at two places, so
        // the rounding mode never changes the value.
        BigDecimal priceCent = new BigDecimal(""+cent);
        return priceCent.divide(new BigDecimal(100), 2, BigDecimal.ROUND_UP).floatValue();
    }

    private void readIntentExtras() {
        try {
            // If there are no extras, getExtras returns null and the lookups throw; a failed cast
            // also throws. Either way the catch finishes the activity.
            Bundle mBundle = getIntent().getExtras();
            cinemaId = mBundle.getString("cinemaid");
            cinemaName = mBundle.getString("cinemaName");
            snacks = (List<Snack>) mBundle.getSerializable("Snacks");
        } catch (Exception e) {
            finish();
        }
    }

    private void setSnackName(String snackName) {
        // An empty name leaves the text as it was, so the deselect branch's call with "" changes
        // nothing on screen.
        if (!TextUtils.isEmpty(snackName) && snackNameText != null){
            snackNameText.setText(snackName);
        }
    }

    private void initViews() {

        context = this;
        rootView = findViewById(R.id.rl_root);
        // Making the root focusable and requesting focus puts the initial focus on the root view
        // rather than on a child.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        snackList = (ListView) findViewById(R.id.snack_list);
        // The adapter reports taps back through snackCheckedListener, which drives all selection
        // state.
        adapter = new SnackAdapter(this, snackCheckedListener);
        snackList.setAdapter(adapter);

        View headerView = getLayoutInflater().inflate(
                R.layout.detail_snack_header_item, null);
        snackList.addHeaderView(headerView);

        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.txt_buy_snacks));

        ((TextView) findViewById(R.id.tv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                onBackPressed();
            }
        });

        cartButton = (TextView) findViewById(R.id.btn_snack_cart_lefter);
        // Stays disabled until the selection callback enables it for a chosen snack.
        cartButton.setEnabled(false);
        payButton = (TextView) findViewById(R.id.btn_snack_payment);
        // summary layout
        summaryLayout = (LinearLayout) findViewById(R.id.ll_snack_payment_container);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        snackNameText = (TextView) findViewById(R.id.tv_combo);
        priceText = (TextView) findViewById(R.id.tv_combo_price);
        minusButton = (ImageView) findViewById(R.id.iv_num_sub);
        plusButton = (ImageView) findViewById(R.id.iv_num_add);
        quantityText = (TextView) findViewById(R.id.tv_num);

        mobileLayout = (LinearLayout) findViewById(R.id.rl_snack_phone);
        phoneInputLayout = (LinearLayout) findViewById(R.id.ll_snack_phone);
        mobileText = (TextView) findViewById(R.id.tv_phone);
        // When no user is logged in, getLoginMobile opens the login screen, finishes this one and
        // returns an empty string.
        mobileText.setText(getLoginMobile());
        changeMobileButton = (TextView) findViewById(R.id.btn_change_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        clearButton = findViewById(R.id.iv_snack_input_clear);
        // The same rl_root view, cast to its custom layout type, with the phone field and clear
        // button registered as touch targets.
        SoftInputRelativeLayout softInputRelativeLayout = (SoftInputRelativeLayout)findViewById(R.id.rl_root);
        softInputRelativeLayout.addTouchTarget(phoneEdit).addTouchTarget(clearButton);

        tipText = (TextView) findViewById(R.id.tv_snack_select_tip);
        tipText.setText(getResources().getString(R.string.snack_select_tip_text, cinemaName));
    }

    private void initListeners() {
        // Reopens the summary panel for the current selection.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showSummary();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Payment needs a selected snack with a positive total. Without one the click does
                // nothing.
                if (quantity > 0 && totalPrice > 0) {
                    // The phone number comes from the logged-in number row when that row is
                    // visible, or otherwise from the typed field after validation. The quantity is
                    // passed in two argument positions.
                    if (mobileLayout.getVisibility() == View.VISIBLE) {
                        SnackOrderPaymentActivity.start(context,
                                cinemaId,
                                mobileText.getText().toString(), // 手机号
                                selectedSnackName, // 套餐名称
                                quantity,
                                unitPrice,
                                totalPrice,
                                selectedSnackId,
                                quantity);
                    } else if (phoneInputLayout.getVisibility() == View.VISIBLE) {
                        if (isPhoneValid()) {
                            SnackOrderPaymentActivity.start(context,
                                    cinemaId,
                                    phoneEdit.getText().toString(), // 手机号
                                    selectedSnackName, // 套餐名称
                                    quantity,
                                    unitPrice,
                                    totalPrice,
                                    selectedSnackId,
                                    quantity);
                        }
                    }
                }
            }
        });
        // Has a listener that only logs the click, so taps on the panel do nothing else.
        summaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                hideSummary();
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Lowers the count but never below 1.
                quantity--;
                if (quantity <= 1) {
                    quantity = 1;
                }
                updateQuantity(quantity);
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Raises the count but never above 4.
                quantity++;
                if (quantity >= 4) {
                    quantity = 4;
                }
                updateQuantity(quantity);
            }
        });
        changeMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Swaps the fixed number row for the input row, which makes the pay click read and
                // validate the typed number from then on.
                mobileLayout.setVisibility(View.GONE);
                phoneInputLayout.setVisibility(View.VISIBLE);
                phoneInputLayout.setFocusable(true);
                phoneInputLayout.requestFocus();

                InputMethodManager imm = (InputMethodManager)phoneInputLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so the user can type the new number at once.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The selected state means the field is empty; the clear button's click branches
                // on it.
                clearButton.setSelected(TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // With text present the click empties the field. With the field already empty it
                // focuses the field and shows the keyboard.
                if (!v.isSelected()){
                    phoneEdit.setText(""); // 会触发onTextChanged回调，其中会setSelected
                    v.setSelected(true);
                }else{
                    phoneEdit.setFocusable(true);
                    phoneEdit.requestFocus();
                    CommonUtil.showSoftInput(context, v);
                }
            }
        });
        // Starts in the empty state to match a blank phone field.
        clearButton.setSelected(true);
    }

    /**
     * 验证手机号
     */
    private boolean isPhoneValid() {
        boolean valid = false;
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, R.string.login_register_phone_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isDigitsOnly(phone) && phone != null && phone.length() == 11 && phone.startsWith("1")) {
            valid = true;
        } else {
            Toast.makeText(context, R.string.login_register_phone_invalid, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    private void showSummary() {
        summaryLayout.setVisibility(View.VISIBLE);
        // Refreshes the pay text with the current total, which is 0 when nothing is selected.
        updatePayText(totalPrice);
    }

    private void hideSummary() {
        summaryLayout.setVisibility(View.GONE);
        // Replaces the price on the pay button with the prompt text while the panel is hidden.
        payButton.setText(getString(R.string.snack_tip));
    }

    /**
     * 获取登录账号信息
     */
    private String getLoginMobile() {
        String mobile = "";
        // When not logged in, the login screen is opened and this activity finishes, and the empty
        // mobile string is returned.
        if (!LoginManager.getInstance().isLogin()) {
            LoginAndRegisterActivity.start(this);
            finish();
        } else {
            mobile = LoginManager.getInstance().getUser().getMobileNo();
        }
        return mobile;
    }

    private void bindSnacks() {
        // Fills the list with the snacks read from the intent extras.
        adapter.setItems(snacks);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and resets the panel and pay button text.
        hideSummary();
    }
}
