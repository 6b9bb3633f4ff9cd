/*
 * Chat room screen that joins the IM presenter, the message list and the input panel. Intent
 * extras written by start() give the conversation id, title, conversation type and whether the
 * room was just created. onCreate builds the presenter and views and then starts the presenter,
 * whose callbacks (showMessage, onSendMessageSuccess, onSendMessageFail, showDraft) fill the
 * shared messages list that ChatAdapter renders. Pictures, files and payments are gathered through
 * activities started for results under request codes 100 to 500. The bottom action button's
 * behavior comes from the global AppConfig2.actionType, and package-private fields are read by the
 * small listener and callback classes in this package.
 */
package com.fentavo.eyesofgod.activity.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.dialog.MessageDialog;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.fentavo.eyesofgod.util.UiUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.DeleteGroupEvent;
import com.tencent.qcloud.timchat.model.FileMessage;
import com.tencent.qcloud.timchat.model.ImageMessage;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.model.VoiceMessage;
import com.tencent.qcloud.timchat.ui.ImagePreviewActivity;
import com.tencent.qcloud.timchat.utils.FileUtil;
import com.tencent.qcloud.timchat.utils.MediaUtil;
import com.tencent.qcloud.timchat.utils.RecorderUtil;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.VoiceSendingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity implements ChatView, View.OnClickListener {

    private TIMConversationType conversationType;
    private ChatAdapter adapter;
    private Uri photoUri;
    private RecorderUtil recorder = new RecorderUtil();
    ChatPresenter presenter;
    /**
     * This is the same list instance handed to ChatAdapter, so every change to it must be followed
     * by notifyDataSetChanged. Index 0 holds the oldest loaded message.
     */
    List<Message> messages = new ArrayList<>();
    ToastUtils toaster;

    private ListView messageList;
    private TextView titleView;
    private TextView closeRoomButton;
    /**
     * Shared with the touch and action listeners, which collapse it.
     */
    ChatInput chatInput;
    private VoiceSendingView voiceView;

    private LinearLayout actionLayout;
    private ImageView actionIcon;
    private TextView actionText;
    /**
     * Conversation id from the identify extra, used both by the presenter and by the group member
     * calls below.
     */
    String groupId;
    /**
     * True only until the first showMessage(TIMMessage) call after a new room is created; that
     * call clears it.
     */
    private boolean isNewGroup;

    /**
     * The keys written here must match the ones onCreate reads; the type travels as a
     * Serializable.
     */
    public static void start(Context context, String identify, String title, TIMConversationType type, boolean isCreate) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("isCreate", isCreate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_b);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        String title = getIntent().getStringExtra("title");
        groupId = getIntent().getStringExtra("identify");

        conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");
        isNewGroup = getIntent().getBooleanExtra("isCreate", false);
        presenter = new ChatPresenter(this, groupId, conversationType);
        toaster = new ToastUtils(this);
        initViews();
        titleView.setText(title);
        // Started only after initViews, since its callbacks use the adapter and the list view.
        presenter.start();
        // Both listeners are set on the SDK singleton and replace any listeners set there before.
        TIMManager.getInstance().setConnectionListener(new ChatConnectionListener(this));
        TIMManager.getInstance().setUserStatusListener(new UserStatusListener(this));

        // A new room announces itself with a fixed text, and showMessage skips the first message
        // it receives while isNewGroup is set.
        if (isNewGroup) {
            Message message = new TextMessage("魔兽金团聊天室已经建立！");
            presenter.sendMessage(message.getMessage());
        }
    }




    private void initViews() {
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.group_name);

        closeRoomButton = (TextView) findViewById(R.id.leftselect_member);

        closeRoomButton.setOnClickListener(this);
        chatInput = (ChatInput) findViewById(R.id.input_panel);
        chatInput.setChatView(this);

        actionLayout = (LinearLayout) chatInput.findViewById(R.id.action_layout);
        actionIcon = (ImageView) chatInput.findViewById(R.id.action_icon);
        actionText = (TextView) chatInput.findViewById(R.id.action_text);

        // This reads closeRoomButton and the three action views found above, so it must stay after
        // those lookups.
        setupActionBar();

        adapter = new ChatAdapter(this, R.layout.item_message, messages, groupId);
        messageList = (ListView) findViewById(R.id.chat_list);
        messageList.setAdapter(adapter);
        // In normal transcript mode the list scrolls to new rows only when its last row is already
        // visible.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messageList.setOnTouchListener(new ChatTouchListener(this));
        messageList.setOnScrollListener(new ChatScrollListener(this));
        // Long presses on rows open the menu built by onCreateContextMenu.
        registerForContextMenu(messageList);
        voiceView = (VoiceSendingView) findViewById(R.id.voice_sending);
    }

    public ChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void startSendVoice() {
        voiceView.setVisibility(View.VISIBLE);
        voiceView.showRecording();
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceView.release();
        voiceView.setVisibility(View.GONE);
        recorder.stopRecording();
        // A recording with an interval under 1 is dropped with a toast and never sent.
        if (recorder.getTimeInterval() < 1){
            toaster.showToast(R.string.chat_audio_record_short);
        }else{
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            presenter.sendMessage(message.getMessage());
        }
    }

    @Override
    public void cancelSendVoice() {
        voiceView.release();
        voiceView.setVisibility(View.GONE);
        recorder.stopRecording();
    }

    @Override
    public void sendText() {
        Message message = new TextMessage(chatInput.getText());
        presenter.sendMessage(message.getMessage());
        chatInput.setText("");
    }

    @Override
    public void sendImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    @Override
    public void sendPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            File tmpFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            // If no temp file can be made, photoUri keeps its previous value, and that value is
            // what onActivityResult later previews.
            if (tmpFile != null) {
                photoUri = Uri.fromFile(tmpFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request 100: the camera writes the picture to photoUri rather than returning it in
            // the result Intent.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        startActivityForResult(intent, 300);
    }

    @Override
    public void sendVideo(String s) {

    }

    @Override
    public void sending() {
        // Typing notices go out only in one-to-one chats, and only as online messages.
        if (conversationType == TIMConversationType.C2C){
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // This appends the draft text after anything already typed instead of replacing it.
        chatInput.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    /**
     * Appends one message at the bottom and scrolls to it. A null message only refreshes the list.
     * Custom messages are kept only for PAYMENT, CONFIRM_TRANSACTION and DEAL_DONE; other custom
     * types, such as TYPING, are dropped.
     */
    @Override
    public void showMessage(TIMMessage message) {
        //新建的聊天室不显示第一条消息
        if (isNewGroup){
            isNewGroup = false;
        }else if (message == null){
            adapter.notifyDataSetChanged();
        }else{
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null){
                if (mMessage instanceof CustomMessage){
                    CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                    switch (type) {
                        case PAYMENT:
                        case CONFIRM_TRANSACTION:
                        case DEAL_DONE:
                            if (messages.size() == 0){
                                // setHasTime receives the message just above the new one, or null
                                // when the list is empty.
                                mMessage.setHasTime(null);
                            }else{
                                mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                            }
                            messages.add(mMessage);
                            adapter.notifyDataSetChanged();
                            messageList.setSelection(adapter.getCount() - 1);
                            break;
                    }
                }else{
                    if (messages.size() == 0){
                        mMessage.setHasTime(null);
                    }else{
                        mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                    }
                    messages.add(mMessage);
                    adapter.notifyDataSetChanged();
                    messageList.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * Prepends a page of history. Messages that fail to parse, deleted messages, and TYPING or
     * INVALID custom messages are skipped. Because each kept message is inserted at index 0, the
     * batch ends up reversed, with its last element on top.
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        int addCount = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted)
                continue;
            if (mMessage instanceof CustomMessage){
                if (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING){
                    continue;
                } else if (((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID){
                    continue;
                }
            }
            addCount++;
            if (i != messages.size() - 1) {
                // The batch's next element ends up directly above this one, so it is passed to
                // setHasTime. The batch's last element gets no neighbour.
                mMessage.setHasTime(messages.get(i + 1));
                this.messages.add(0, mMessage);
            } else {
                this.messages.add(0, mMessage);
            }
        }
        adapter.notifyDataSetChanged();
        // Selecting addCount keeps the previous top row in view: with 5 new rows, the row that was
        // at index 0 is now at index 5.
        messageList.setSelection(addCount);
    }

    @Override
    public void clearAllMessage() {
        // This only clears the list; the adapter is not notified here.
        this.messages.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A sent message appears through the same path as a received one.
        showMessage(message);
    }

    /**
     * Dispatches on the request code. Codes 100 (camera) and 200 (gallery) lead to the image
     * preview, 300 sends a file, 400 sends the previewed image, and 500 sends a payment returned
     * by PayActivity2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100){
            if (resultCode == RESULT_OK){
                //调用系统相机返回
                if (photoUri!= null) {
                    previewImage(photoUri.getPath());
                }
            }
        }else if (requestCode == 200){
            if (resultCode == RESULT_OK){
                //调用系统图库返回
                if (data == null) return;
                previewImage(FileUtil.getFilePath(this, data.getData()));

            }
        }else if (requestCode == 300){
            if (resultCode == RESULT_OK){
                //调用文件选择回调
                sendFileMessage(FileUtil.getFilePath(this, data.getData()));
            }
        }else if (requestCode == 400){
            if (resultCode == RESULT_OK){
                //从预览返回
                boolean isOri = data.getBooleanExtra("isOri", false);
                // isOri from the preview is passed to ImageMessage unchanged.
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (!file.exists() || file.length() <= 0){
                    toaster.showToast(R.string.chat_file_no_found);
                    return;
                }
                // The limit is 1024 * 1024 * 10 = 10,485,760 bytes; missing or empty files were
                // already rejected above.
                if (file.length() > 1024 * 1024 * 10){
                    toaster.showToast(R.string.chat_file_too_large);
                    return;
                }
                Message message = new ImageMessage(path, isOri);
                presenter.sendMessage(message.getMessage());
            }
        }else if (requestCode == 500){
            if (resultCode == RESULT_OK && data != null){
                //从支付页面返回
                double cash = data.getDoubleExtra("cash", 0);
                // cash, read above with a default of 0 when the extra is missing, becomes the
                // PAYMENT message's amount.
                Message message = new CustomMessage(CustomMessage.Type.PAYMENT, cash);
                presenter.sendMessage(message.getMessage());
            }
        }
    }

    /**
     * A null path opens no preview; otherwise the preview reports back under request 400.
     */
    private void previewImage(String path){
        if (path != null){
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, 400);
        }
    }

    /**
     * This uses the same 10,485,760-byte limit as images, but unlike images a zero-length file
     * passes.
     */
    private void sendFileMessage(String path){
        if (path != null){
            File file = new File(path);
            if (!file.exists()){
                toaster.showToast(R.string.chat_file_no_found);
                return;
            }
            if (file.length() > 1024 * 1024 * 10){
                toaster.showToast(R.string.chat_file_too_large);
                return;
            }
            Message message = new FileMessage(path);
            presenter.sendMessage(message.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity. The presenter is then stopped and nulled so that onDestroy
        // does not stop it twice, which is why onPause, running afterwards, checks it for null.
        super.onBackPressed();

        if (presenter != null){
            presenter.stop();
            presenter = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.stop();
            presenter = null;
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids 1, 2 and 3 match those added in onCreateContextMenu. The menu position indexes
        // messages directly, because the adapter shows that list.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final Message message = messages.get(menuInfo.position);
        switch (item.getItemId()){
            case 1:
                //删除消息
                message.remove();
                messages.remove(menuInfo.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                //重新发送
                messages.remove(message);
                // The failed copy has just been taken out of the list; if the resend succeeds,
                // onSendMessageSuccess appends it at the bottom.
                presenter.sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
        }
        return super.onContextItemSelected(item);
    }


    @Override
    /**
     * 长按消息触发
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Delete is always offered, resend only for failed sends, and save only for image and file
        // messages.
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messages.get(acmi.position);
        menu.add(0, 1, 0, getString(R.string.chat_item_delete));
        if (message.isSendFail()){
            menu.add(0, 2, 0, getString(R.string.chat_item_resend));
        }
        if (message instanceof ImageMessage||message instanceof FileMessage){
            menu.add(0, 3, 0, getString(R.string.chat_item_save));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //把草稿箱数据保存
        if (chatInput.getText().length() > 0){
            Message message = new TextMessage(chatInput.getText());
            if (presenter != null) {
                presenter.saveDraft(message.getMessage());
            }
        }else{
            if (presenter != null) {
                // An empty input saves a null draft.
                presenter.saveDraft(null);
            }
        }
        // Each time the screen leaves the foreground, this fires the global refresh event, marks
        // messages read and stops any playing media.
        RefreshEvent.getInstance().onRefresh();
        if (presenter != null){
            presenter.readMessages();
        }
        MediaUtil.getInstance().stop();
    }

    /**
     * Code 10007 tells the user they were removed, posts DeleteGroupEvent for this group and
     * leaves the screen. Code 6200 shows a no-network toast. For any other code the failed message
     * is found by its unique id, and only code 80001 changes its description.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        if(code == 10007){
            toaster.showLongToast("您已经被移出本聊天室，聊天室关闭");
            EventBus.getDefault().post(new DeleteGroupEvent(groupId));
            // Leaving through onBackPressed also stops the presenter, not just the screen.
            onBackPressed();
        }else if (code == 6200){
            toaster.showShortToast("请求时没有网络，请等网络恢复后重试");
        }else{

            long id = message.getMsgUniqueId();
            for (Message msg : messages){
                if (msg.getMessage().getMsgUniqueId() == id){
                    switch (code){
                        case 80001:
                            msg.setDesc(getString(R.string.chat_content_bad));
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Picks the action button's icon and label from AppConfig2.actionType, using the same three
     * strings as ActionClickListener. The close-room button is visible only for add_member; if no
     * string matches, the layout's defaults stay.
     */
    private void setupActionBar() {
        actionLayout.setOnClickListener(new ActionClickListener(this));
        if (getString(R.string.pay_order).equals(AppConfig2.actionType)){
            actionIcon.setImageResource(R.mipmap.ic_payment);
            actionText.setText(R.string.send_red_envelope);
            closeRoomButton.setVisibility(View.GONE);
        }else if (getString(R.string.add_member).equals(AppConfig2.actionType)){
            actionIcon.setImageResource(R.mipmap.ic_invite);
            actionText.setText(R.string.invite_member);
            closeRoomButton.setVisibility(View.VISIBLE);
        }else if (getString(R.string.confirm_deal).equals(AppConfig2.actionType)){
            actionIcon.setImageResource(R.mipmap.ic_deal);
            actionText.setText(R.string.send_deal_confirm);
            closeRoomButton.setVisibility(View.GONE);
        }
    }
    final void requestPaymentMembers()
    {
        // The member list goes to PaymentMembersCallback, which opens the payment screen under
        // request 500.
        TIMGroupManager.getInstance().getGroupMembers(groupId, new PaymentMembersCallback(this));
    }
    private void requestMembers()
    {
        // Called from the leftselect_member tap, after the loading indicator is shown.
        TIMGroupManager.getInstance().getGroupMembers(groupId, new GroupMembersCallback(this));
    }
    final void quitGroup()
    {
        TIMGroupManager.getInstance().quitGroup(groupId, new QuitGroupCallback(this));
    }
    void removeMembers(ArrayList<String> idList) {
        // The same fixed reason text is sent with every removal.
        TIMGroupManager.getInstance().deleteGroupMemberWithReason(groupId, "聊天室解散",
                idList, new DeleteMembersCallback(this));
    }
    /**
     * This only shows a dialog; DealConfirmListener sends the CONFIRM_TRANSACTION message when the
     * user confirms.
     */
    final void confirmDeal()
    {
        MessageDialog confirmDialog = new MessageDialog(this,
                "提示",
                "是否发送交易完成请求？",
                "（请务必保证在交易完成后再发送本请求，如发现金团恶意黑装备情况，本平台将取消与金团的合作）",
                "发送请求",
                "取消发送");
        confirmDialog.show();
        // The listener is attached after show(). The dialog buttons are expected to call back into
        // DealConfirmListener.
        confirmDialog.setListener(new DealConfirmListener(this, confirmDialog));
    }
    /**
     * Handles only the back area and the leftselect_member button; the action button has its own
     * ActionClickListener.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back_layout:
                onBackPressed();
                break;

            case R.id.leftselect_member:
                UiUtils.showLoading(this, "处理中...");
                requestMembers();
                break;
        }
    }
}
