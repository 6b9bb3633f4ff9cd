/*
 * First registration step: the user enters a phone number, ticks the agreement box and taps next.
 * Typing reformats the number into 3-4-4 groups and enables next from three digits on. Next strips
 * the spaces, checks the agreement, the digits and the network, then posts a user check through
 * CheckPhoneCallback. requestVerificationCode either asks for a register code or, within 60
 * seconds of the last one, opens InputCodeActivity with the seconds still left.
 */
package com.fentavo.eyesofgod.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import okhttp3.ResponseBody;

import retrofit2.Call;

import app.network.ApiService;
import app.network.NetworkUtils;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.dialog.MessageDialog;
import com.fentavo.eyesofgod.model.advice.Nation;
import com.fentavo.eyesofgod.util.KeyboardUtil;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.StringUtils;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.fentavo.eyesofgod.util.UiUtils;

public class RegisterCheckPhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    ToastUtils toast;
    InputMethodManager inputMethodManager;
    private String phone;
    private String nationCode;
    /**
     * Matches only strings made wholly of one or more digits, so spaces must be removed before
     * matching.
     */
    private String phonePattern;
    EditText phoneInput;
    private Button agreeCheckBox;
    private Button nextButton;
    private Nation nation;
    /**
     * Flipped by each tap on agreeCheckBox; validateInput refuses to continue while it is false.
     */
    private boolean agreed;
    private RelativeLayout backLayout;
    private TextView titleText, agreementText;
    private TextView serviceText;
    private TextView privacyText;
    private TextView nationText;
    private RelativeLayout nationLayout;
    private ImageButton clearButton;
    PrefsHelper prefs;

    public RegisterCheckPhoneActivity() {
        phonePattern = "^[0-9]+$";
        agreed = false;
    }

    private void initServices() {
        prefs = PrefsHelper.getInstance(this);
        toast = new ToastUtils(this);
    }

    final void startInputCodeActivity(int countDown) {
        Intent intent = new Intent(this, InputCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("nation", nationCode);
        intent.putExtra("getcode", true);
        intent.putExtra("isCheckPhone", true);
        // recLen becomes InputCodeActivity's starting countdown; phone and nationCode must already
        // have been set by onClick.
        intent.putExtra("recLen", countDown);
        startActivity(intent);
    }

    private void initViews() {
        agreeCheckBox = (Button) findViewById(R.id.agreeCheckBox);
        phoneInput = (EditText) findViewById(R.id.phoneInput);
        nextButton = (Button) findViewById(R.id.btn_next);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        agreementText = (TextView) findViewById(R.id.agreementText);
        titleText = (TextView) findViewById(R.id.titleText);
        serviceText = (TextView) findViewById(R.id.serviceText);
        nationLayout = (RelativeLayout) findViewById(R.id.nationLayout);
        clearButton = (ImageButton) findViewById(R.id.clearDrawableLayout);
        nationText = (TextView) findViewById(R.id.nationText);
        privacyText = (TextView) findViewById(R.id.privacyText);
        serviceText.getPaint().setAntiAlias(true);
        serviceText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(this);
        titleText.setText("验证手机");
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();
        // next stays disabled until afterTextChanged sees at least three characters.
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.button_disable);
        nextButton.setText("获取验证码");
        phoneInput.setOnKeyListener(new PhoneKeyListener(this));
    }

    private void checkPhone() {
        Call<ResponseBody> call = RetrofitProvider.createService(this, ApiService.class)
                .checkUser(PostBodyBuilder.getInstance().buildCheckUserBody(phone, nationCode));
        UiUtils.showLoading(this, "正在检验号码...");
        // The loading dialog opens before the request is queued; the outcome goes to
        // CheckPhoneCallback.
        CheckPhoneCallback callback = new CheckPhoneCallback(this);
        call.enqueue(callback);
    }

    private boolean validateInput() {
        // Returns false, with the "please agree" toast, while the box is not ticked.
        if (!agreed) {
            toast.showNewToast("请勾选阅读并同意《用户协议》及《隐私政策》");
            return false;
        } else if (!"".equals(phone) && phone != null && phone.matches(phonePattern)) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                toast.showNewToast(getResources().getString(R.string.network_error));
                return false;
            }
            return true;
        } else {
            toast.showNewToast("请输入有效手机号码!");
            return false;
        }
    }

    final void requestVerificationCode() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            toast.showNewToast(getResources().getString(R.string.network_error));
        } else if (canResendCode()) {
            sendRegisterCode();
        } else {
            long lastTime = prefs.getLong("VerificationCode");
            // Reached only inside the 60-second window. The long difference is cast to int before
            // dividing: 25,400 ms elapsed gives 25400 / 1000 = 25, so 60 - 25 = 35 seconds are
            // passed on.
            startInputCodeActivity(60 - (int) (System.currentTimeMillis() - lastTime) / 1000);
        }
    }

    private void sendRegisterCode() {
        Call<ResponseBody> call = RetrofitProvider.createService(this, ApiService.class)
                .sendSmsCode(PostBodyBuilder.getInstance().buildSmsCodeBody(phone, nationCode, "register"));
        UiUtils.showLoading(this, "发送验证码...");
        call.enqueue(new RegisterResendCodeCallback(this));
    }

    private boolean canResendCode() {
        long lastTime = prefs.getLong("VerificationCode");
        // True when no positive send time is stored under VerificationCode, or when more than
        // 60,000 ms have passed. A send 60,001 ms ago allows a new one; a send 60,000 ms ago does
        // not.
        return lastTime == 0L || lastTime <= 0L || System.currentTimeMillis() - lastTime > 60000L;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Group the digits as 3-4-4 by inserting spaces
        char[] tempText = s.toString().replace(" ", "").toCharArray();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < tempText.length; i++) {
            buffer.append(tempText[i]);
            // A space follows the 3rd, 7th and 11th digits, so the 11 digits 12345678901 become
            // "123 4567 8901 " with a trailing space. Old spaces were stripped first, so each pass
            // rebuilds the same grouping.
            if (i == 2 || i == 6 || i == 10) {
                buffer.append(" ");
            }
        }
        // The listener is removed around setText because setText fires afterTextChanged again,
        // which would recurse without end; the caret is then forced to the end.
        phoneInput.removeTextChangedListener(this);
        String str = buffer.toString();
        phoneInput.setText(str);
        phoneInput.setSelection(str.length());
        phoneInput.addTextChangedListener(this);
        if (StringUtils.isNotEmpty(s.toString().trim())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        // The length counts spaces: two digits give 2 and stay disabled, while three digits give
        // "123 " of length 4 and enable next.
        if (str.length() < 3) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(Color.parseColor("#bababa"));
            nextButton.setBackgroundResource(R.drawable.button_disable);
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(Color.parseColor("#ffffff"));
            nextButton.setBackgroundResource(R.drawable.button_selector);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 is handled; the label becomes the nation's name
        // followed by its number in brackets.
        if (requestCode == 0 && resultCode == 1) {
            nation = (Nation) data.getSerializableExtra("nation");
            nationText.setText(nation.getNationName() + "(" + nation.getNationNum() + ")");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Spaces from the 3-4-4 formatting are removed before validation. The country code
                // is always +86 here, and codeType true makes InputCodeActivity use purpose
                // register.
                phone = phoneInput.getText().toString().replace(" ", "");
                nationCode = "+86";
                prefs.setBoolean("codeType", true);
                if (!NetworkUtils.isNetworkConnected(this))
                    toast.showNewToast(getResources().getString(R.string.network_error));
                else if (validateInput())
                    checkPhone();
                break;
            case R.id.agreeCheckBox:
                if (agreed) {
                    agreeCheckBox.setBackgroundResource(R.drawable.uncircular_selector);
                    agreed = false;
                } else {
                    agreeCheckBox.setBackgroundResource(R.drawable.checkbox_selected);
                    agreed = true;
                }
                break;
            case R.id.agreementText:
                startActivity(new Intent(this, ArgeementActivity.class));
                break;
            case R.id.privacyText:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.backLayout:
                finish();
                break;
            case R.id.clearDrawableLayout:
                phoneInput.setText("");
                break;
            case R.id.serviceText:
                // The fourth argument is empty, so the extra line is hidden. The fifth argument
                // labels the confirm button and the sixth labels the cancel button.
                MessageDialog dialog = new MessageDialog(this, "联系客服", "请添加示例平台客服专用QQ:123456789与客服联系.", "", "取消", "复制QQ");
                dialog.show();
                // Setting the listener after show works, because no tap can be handled until this
                // click handler returns.
                dialog.setListener(new CopyQqListener(this, dialog));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1);
        initServices();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        (new Timer()).schedule(new ShowRegisterKeyboardTask(this), 100L);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no view consumed; a press on empty space hides the
        // keyboard when a focused view has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null)
            KeyboardUtil.hideKeyboard(this);
        return super.onTouchEvent(event);
    }

}
