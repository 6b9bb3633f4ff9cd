/*
 * Rebuilds the conversation list from the IM manager whenever any of three Observable singletons
 * notifies, a successful login is posted, or a group is deleted. Every trigger goes through
 * refresh, which wraps each conversation, sums the unread counts, sorts by last message time and
 * updates both the adapter and the host's badge. Listeners are added in onCreateView and removed
 * in onDestroyView, so events are handled only while the view exists.
 */
package com.fentavo.eyesofgod.conversation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.activity.message.ChatActivity;
import com.fentavo.eyesofgod.adapter.conversation.ConversationAdapter;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.DeleteGroupEvent;
import com.tencent.qcloud.timchat.model.TIMLoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The message tab: the IM conversations, newest first. Keeps MainActivity's tab badge in step
 * with the unread count.
 */
public class ConversationFragment extends Fragment implements Observer, AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView; refresh uses it, so no refresh can run before the view is built.
     */
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        ListView listView = (ListView) view.findViewById(R.id.conversation_list);
        adapter = new ConversationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        // The login subscription is sticky, so EventBus can deliver the last login event during
        // this call; the adapter must already exist by then.
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the observers stops the singletons from calling refresh after the view is gone.
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: conversations with last times 100, 300 and 200 and unread counts 0, 2 and 0 are
     * shown in the order 300, 200, 100, and the badge stays visible because the total is 2.
     */
    private void refresh() {
        List<Conversation> conversations = new ArrayList<>();
        long unread = 0;
        for (TIMConversation item : TIMManager.getInstance().getConversionList()) {
            Conversation conversation = new Conversation(item);
            conversations.add(conversation);
            unread += conversation.getUnreadNum();
        }
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // b before a gives descending order, so the newest conversation comes first.
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        adapter.setConversations(conversations);
        ((MainActivity) getActivity()).setMessageBadgeHidden(unread == 0);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Which observable fired and what it carried are ignored; every notification reloads the
        // whole list.
        refresh();
    }

    @Subscribe(sticky = true)
    public void onEvent(TIMLoginSuccessEvent event) {
        // A failed login triggers no reload.
        if (event.isSuccess()) {
            refresh();
        }
    }

    @Subscribe
    public void onEvent(DeleteGroupEvent event) {
        // The conversation is deleted before the list is rebuilt, so the rebuilt list is read
        // afterwards.
        TIMManager.getInstance().deleteConversation(TIMConversationType.Group, event.getGroupId());
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = (Conversation) adapter.getItem(position);
        // The group name wins whenever it is non-null; otherwise the conversation's plain name is
        // used as the title.
        String name = conversation.getGroupName() != null ? conversation.getGroupName() : conversation.getName();
        ChatActivity.start(getActivity(), conversation.getIdentify(), name, conversation.getType(), false);
    }
}
