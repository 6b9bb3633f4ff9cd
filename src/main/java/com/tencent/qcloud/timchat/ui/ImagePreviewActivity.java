package com.tencent.qcloud.timchat.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;

/**
 * Shows the picked image before it is sent. Send returns the "path" and whether the original
 * ("isOri") is to be sent.
 */
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    private String path;
    private CheckBox oriCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        path = getIntent().getStringExtra("path");
        oriCheck = (CheckBox) findViewById(R.id.ori_check);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // Decoded at most about screen size, so a large photo does not fill the memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The long side of the image is matched against the long side of the screen.
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        // The sample size is a power of two, as the decoder uses. Example: a 4000 px side on a
        // 1920 px screen gives 2000, still over, so 4, which gives 1000.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        // Only the choice is passed back; the image is not changed here.
        intent.putExtra("isOri", oriCheck.isChecked());
        setResult(RESULT_OK, intent);
        finish();
    }
}
