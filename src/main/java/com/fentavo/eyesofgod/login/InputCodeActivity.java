/*
 * Screen where the user types the SMS code sent to a phone number, with a resend link held back by
 * a countdown. onCreate reads the phone, country code and starting countdown from the intent into
 * fields and preferences, builds the views, then posts the first countdown tick (message 1) one
 * second later. Submitting posts the code for checking through VerifyCodeCallback. Resending asks
 * for a new code through ResendCodeCallback, with the purpose chosen from the saved codeType flag.
 */
package com.fentavo.eyesofgod.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.fentavo.eyesofgod.util.KeyboardUtil;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.fentavo.eyesofgod.util.UiUtils;

public class InputCodeActivity extends BaseActivity implements View.OnClickListener {

    ToastUtils toast;
    Handler countdownHandler;
    InputMethodManager inputMethodManager;
    /**
     * Seconds left before a resend is allowed: 60 until initData replaces it with the intent's
     * recLen.
     */
    int countdown;
    private RelativeLayout backLayout;
    private TextView titleText;
    private String phone;
    private String nation;
    private String purpose;
    private String code;
    private boolean isRegisterCode;
    EditText codeInput;
    Button submitButton;
    TextView resendText;
    private TextView hintText;
    RelativeLayout resendLayout;
    PrefsHelper prefs;

    public InputCodeActivity() {
        countdown = 60;
        isRegisterCode = false;
        countdownHandler = new CountdownHandler(this);
    }

    private void initData() {
        prefs = PrefsHelper.getInstance(this);
        toast = new ToastUtils(this);
        phone = getIntent().getStringExtra("phone");
        nation = getIntent().getStringExtra("nation");
        // recLen defaults to 60 when the starting screen did not pass it.
        countdown = getIntent().getIntExtra("recLen", 60);
        prefs.setString("phoneNumber", phone);
        prefs.setString("nation", nation);
        // Stores the number and country code for later screens and clears serverName.
        // RegisterCheckPhoneActivity writes codeType true when its next button is tapped.
        prefs.setString("serverName", "");
        isRegisterCode = prefs.getBoolean("codeType");
    }

    final void showErrorDialog(String message) {
        new AlertDialog.Builder(this).setTitle("").setMessage("验证码错误")
                .setPositiveButton("确定", null).show();
    }

    private void initViews() {
        codeInput = (EditText) findViewById(R.id.codeInput);
        submitButton = (Button) findViewById(R.id.btn_next);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        resendLayout = (RelativeLayout) findViewById(R.id.resendLayout);
        resendText = (TextView) findViewById(R.id.resendText);
        hintText = (TextView) findViewById(R.id.hintText);
        titleText = (TextView) findViewById(R.id.titleText);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        // Submit and resend both start disabled, and resendText shows the starting countdown, for
        // example 重发(60S) when recLen is 60.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        resendLayout.setOnClickListener(this);
        resendLayout.setEnabled(false);
        titleText.setText("输入验证码");
        resendText.setText("重发(" + countdown + "S)");
        hintText.setText("验证码已发送至手机号：" + phone + ",请注意查收。验证码每天最多发送5次");
        // purpose is fixed here from codeType and reused by every later resendCode call.
        if (isRegisterCode) {
            purpose = "register";
        } else {
            purpose = "findpwd";
        }
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
    }

    private void verifyCode() {
        Call<ResponseBody> call = RetrofitProvider.createService(this, ApiService.class)
                .verifyCode(PostBodyBuilder.getInstance().buildVerifyCodeBody(phone, nation, code));
        // The loading dialog opens before the request is queued; VerifyCodeCallback receives the
        // result.
        UiUtils.showLoading(this, "发送验证码...");
        call.enqueue(new VerifyCodeCallback(this));
    }

    final void goToUserDetail() {
        Intent intent = new Intent(this, RegistetUserDetailInfoActivity.class);
        // The code travels to the next screen as extra code.
        intent.putExtra("code", code);
        startActivity(intent);
    }

    /**
     * Asks for a code of the screen's purpose: "register" or "findpwd".
     */
    private void resendCode() {
        Call<ResponseBody> call = RetrofitProvider.createService(this, ApiService.class)
                .sendSmsCode(PostBodyBuilder.getInstance().buildSmsCodeBody(phone, nation, purpose));
        UiUtils.showLoading(this, "发送验证码...");
        call.enqueue(new ResendCodeCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                code = codeInput.getText().toString();
                // The typed code is saved to preferences even when it is empty, before the empty
                // and network checks.
                prefs.setString("code", code);
                if (code.equals("")) {
                    toast.showNewToast("验证码不能为空");
                } else if (!NetworkUtils.isNetworkConnected(this)) {
                    toast.showNewToast(getResources().getString(R.string.network_error));
                } else {
                    verifyCode();
                }
                break;
            case R.id.resendLayout:
                // At zero, a new code is requested and ticks restart. Below zero, ticks restart
                // without a request. Above zero, the tap does nothing. initViews disables the
                // layout, so taps arrive only after it is enabled again.
                if (countdown == 0) {
                    resendCode();
                }
                if (countdown <= 0) {
                    Message message = countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(message, 1000L);
                }
                break;
            case R.id.backLayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_input_code);
        initData();
        initViews();
        // Posted last, so the views and the countdown are in place before the first tick, one
        // second from now.
        Message message = countdownHandler.obtainMessage(1);
        countdownHandler.sendMessageDelayed(message, 1000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        (new Timer()).schedule(new ShowInputCodeKeyboardTask(this), 100L);
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks would keep updating this closed screen.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity-level touches arrive only when no view consumed them, so a press on empty space
        // hides the keyboard while a focused view is attached to a window.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            KeyboardUtil.hideKeyboard(this);
        }
        return super.onTouchEvent(event);
    }
}
