/*
 * Shows a two-button message dialog whose texts come from the constructor and whose taps go to a
 * DialogCallback. The content view is built in onCreate, so it first exists on the first show.
 * Both buttons get a DialogClickListener, which calls the callback stored by setListener.
 */
package com.fentavo.eyesofgod.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.util.StringUtils;

public class MessageDialog extends Dialog {

    /**
     * Package-private so that DialogClickListener can read it; it must be non-null before the user
     * taps a button.
     */
    DialogCallback listener;
    private Context context;
    private String title;
    private String message;
    private String extraMessage;
    private String confirmText;
    private String cancelText;

    public MessageDialog(Context context, String title, String message, String extraMessage,
                         String confirmText, String cancelText) {
        super(context, R.style.dialog_48);
        this.context = context;
        this.title = title;
        this.message = message;
        this.extraMessage = extraMessage;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    private void buildContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        setContentView(contentView);
        TextView titleText = (TextView) contentView.findViewById(R.id.titleText);
        TextView msgText = (TextView) contentView.findViewById(R.id.message_content);
        TextView msgExtraText = (TextView) contentView.findViewById(R.id.message_extra_content);
        TextView confirmText = (TextView) contentView.findViewById(R.id.button_confirm);
        TextView cancelText = (TextView) contentView.findViewById(R.id.button_cancel);

        titleText.setText(title);
        msgText.setText(message);
        // The extra line and the cancel button appear only for non-empty text; the confirm button
        // always shows.
        if (!StringUtils.isEmpty(extraMessage)) {
            msgExtraText.setVisibility(View.VISIBLE);
            msgExtraText.setText(extraMessage);
        } else {
            msgExtraText.setVisibility(View.GONE);
        }

        confirmText.setText(this.confirmText);
        if (!StringUtils.isEmpty(this.cancelText)) {
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setText(this.cancelText);
        } else {
            cancelText.setVisibility(View.GONE);
        }

        confirmText.setOnClickListener(new DialogClickListener(this));
        cancelText.setOnClickListener(new DialogClickListener(this));
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is 67% of the screen width, truncated: a screen 1080 pixels wide gives
        // (int) 723.6 = 723 pixels.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.67);
        dialogWindow.setAttributes(lp);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the view is built here rather than in the constructor, setListener may be called
        // after show, as long as it comes before a tap.
        buildContentView();
    }

}
