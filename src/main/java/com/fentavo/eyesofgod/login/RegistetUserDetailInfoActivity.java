/*
 * Password step of registration. onCreate first loads the phone number, nation and verification
 * code, then binds the views. The next button checks the network and a minimum length of six
 * before sending the register request, whose reply RegisterCallback handles. RegisterCallback
 * reads toast and prefs directly, so initData must run before any request is sent.
 */
package com.fentavo.eyesofgod.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.StringUtils;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.fentavo.eyesofgod.util.UiUtils;

import app.network.ApiService;
import app.network.NetworkUtils;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Activity for setting the password during registration.
 * Displays a password input field with a clear button, a back button and a next button,
 * and submits the registration.
 */
public class RegistetUserDetailInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private RelativeLayout backLayout;
    /**
     * Package-visible so RegisterCallback can show messages; assigned in initData.
     */
    ToastUtils toast;
    private TextView titleText;
    private Button nextButton;
    // Password input
    private EditText passwordInput;
    private ImageButton clearButton;
    /**
     * Package-visible so RegisterCallback can save the username, user id, token and signature
     * through it.
     */
    PrefsHelper prefs;
    // Initialize data from intent and preferences
    private void initData() {
        toast = new ToastUtils(this);
        prefs = PrefsHelper.getInstance(this);
        phone = prefs.getString("phoneNumber");
        nation = prefs.getString("nation");
        // The intent's "code" extra wins. When it is null or empty by StringUtils.isNotEmpty, the
        // code saved in preferences is used instead.
        code = getIntent().getStringExtra("code");
        if (!StringUtils.isNotEmpty(code)) {
            code = prefs.getString("code");
        }
    }

    // Register user with password
    private void registerUser(String password) {
        // The body carries phone, password, code and nation, with empty strings in the remaining
        // three positions.
        ApiService apiService = RetrofitProvider.createService(this, ApiService.class);
        Call<ResponseBody> call = apiService.register(PostBodyBuilder.getInstance().buildRegisterBody(
            phone,
            password,
            "",
            "",
            code,
            nation,
            ""
        ));
        // RegisterCallback dismisses the loading dialog, whether the request succeeds or fails.
        UiUtils.showLoading(this, "正在注册...");
        // enqueue sends the request asynchronously, and Retrofit on Android delivers
        // RegisterCallback on the main thread, so it can touch views and toasts.
        call.enqueue(new RegisterCallback(this));
    }

    // Initialize views and listeners
    private void initViews() {
        backLayout = findViewById(R.id.back_layout);
        titleText = findViewById(R.id.head_title);
        titleText.setText("输入密码");
        nextButton = findViewById(R.id.next);
        passwordInput = findViewById(R.id.login_password_input);
        // Setup text watcher for password input
        passwordInput.addTextChangedListener(this);
        // Initialize clear button
        clearButton = findViewById(R.id.login_password_clear);
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.login_password_clear:
                // Setting empty text fires onTextChanged, which hides the clear button.
                passwordInput.setText("");
                break;
            case R.id.next:
                // 下一步
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    toast.showNewToast(getResources().getString(R.string.network_notavailable));
                } else {
                    String password = passwordInput.getText().toString();
                    // Length counts characters without trimming, so "12345" is rejected, "123456"
                    // is accepted and spaces count toward the six.
                    if (password.length() < 6) {
                        toast.showNewToast("密码的长度不得低于6位数");
                        return;
                    }
                    // Register user with password
                    registerUser(password);
                }
                break;
        }
    }
    /**
     * Filled by initData from preferences and the intent, and sent as they stand in the register
     * body.
     */
    private String nation;
    private String code;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_detailinfo);
        initData();
        initViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不需要实现
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty, so "   " hides the button, while any visible
        // character shows it.
        if (StringUtils.isNotEmpty(s.toString().trim())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 不需要实现
    }
}
