/*
 * Shows the static screen in layout activity_register_privacy, titled 隐私政策, and finishes when its
 * back area is tapped.
 */
package com.fentavo.eyesofgod.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    private void initViews() {
        // The views are kept in locals because nothing reads them after setup; this needs
        // setContentView to have run first.
        TextView titleText = (TextView) findViewById(R.id.titleText);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        titleText.setText("隐私政策");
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
        setContentView(R.layout.activity_register_privacy);
        initViews();
    }

}
