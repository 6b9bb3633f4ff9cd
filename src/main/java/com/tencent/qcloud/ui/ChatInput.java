/*
 * A compound input bar for the chat screen. It switches between four input modes that show or hide
 * the text field, voice button, more panel and keyboard. Clicks and touches are forwarded as send,
 * image, photo, file and voice start/end/cancel calls to the ChatView. Text changes enable the
 * send button and report typing. setChatView must be called before the user can interact, because
 * every callback uses it without a null check.
 */
package com.tencent.qcloud.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.R;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

/**
 * The chat screen's input: a text field with send, a press-and-hold voice button, and a "more"
 * panel with image, photo, file and the room's action row.
 */
public class ChatInput extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    /**
     * NONE hides both panels and leaves the keyboard as it is. TEXT focuses the field with the
     * keyboard. VOICE swaps the field for the hold-to-talk panel. MORE shows the action panel.
     */
    public enum InputMode {
        NONE, TEXT, VOICE, MORE
    }

    private ChatView chatView;
    /**
     * Starts at NONE. It changes only through setInputMode, which the toggles compare against.
     */
    private InputMode inputMode = InputMode.NONE;
    private EditText editText;
    private TextView voicePanel;
    private Button sendButton;
    private View morePanel;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this view itself, so the findViewById calls below look up
        // its children.
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        editText = (EditText) findViewById(R.id.chat_edit);
        voicePanel = (TextView) findViewById(R.id.voice_panel);
        sendButton = (Button) findViewById(R.id.btn_send);
        morePanel = findViewById(R.id.more_panel);
        editText.addTextChangedListener(this);
        // The same onTouch handles the field and the voice panel; it tells them apart by the view.
        editText.setOnTouchListener(this);
        voicePanel.setOnTouchListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_file).setOnClickListener(this);
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setInputMode(InputMode mode) {
        inputMode = mode;
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        voicePanel.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        // Only VOICE hides the text field; MORE keeps it visible above the panel.
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else if (mode != InputMode.NONE) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                chatView.sendText();
                break;
            case R.id.btn_voice:
                // Toggles between voice and the keyboard. Leaving voice always goes to TEXT, never
                // to NONE.
                setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
                break;
            case R.id.btn_add:
                // The more panel toggles to NONE, not back to the previous mode.
                setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
                break;
            case R.id.btn_image:
                chatView.sendImage();
                break;
            case R.id.btn_photo:
                chatView.sendPhoto();
                break;
            case R.id.btn_file:
                chatView.sendFile();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == editText) {
            // Touching the field leaves voice or the more panel for the keyboard.
            if (event.getAction() == MotionEvent.ACTION_DOWN && inputMode != InputMode.TEXT) {
                setInputMode(InputMode.TEXT);
            }
            // Returning false lets the field handle the touch itself, for focus and the cursor.
            return false;
        }
        // Otherwise the touch is on the voice panel; ACTION_MOVE is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                voicePanel.setText(R.string.chat_input_release_send);
                voicePanel.setBackgroundColor(0xFFBBBBBB);
                // Recording starts on press. Each press needs a matching end or cancel call below.
                chatView.startSendVoice();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                voicePanel.setText(R.string.chat_input_hold_talk);
                voicePanel.setBackgroundColor(0xFFDDDDDD);
                // Release sends the clip. A cancelled gesture discards it through cancelSendVoice.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    chatView.endSendVoice();
                } else {
                    chatView.cancelSendVoice();
                }
                break;
        }
        // Consuming the press is what makes the panel receive the later UP or CANCEL for the same
        // gesture.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Send is enabled only while the field has text.
        sendButton.setEnabled(s.length() > 0);
        if (s.length() > 0) {
            // Called on every change that leaves text, once per keystroke, not once per message.
            chatView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
