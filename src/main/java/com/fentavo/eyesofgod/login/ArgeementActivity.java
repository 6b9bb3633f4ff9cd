/*
 * Shows the static screen in layout activity_register_agreement, titled 用户协议, and finishes when
 * its back area is tapped. onCreate sets the layout before initViews, which needs that layout to
 * find the title and back views.
 */
package com.fentavo.eyesofgod.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;

public class ArgeementActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleText;

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("用户协议");
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
        setContentView(R.layout.activity_register_agreement);
        initViews();
    }

    /**
     * Both lifecycle methods only defer to BaseActivity; no screen-specific work happens on pause
     * or resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
