/*
 * Turns a group-tips element from the IM SDK into one line of text and shows it as a centered
 * system row in the chat list. getSummary reads the wrapped message's first element and switches
 * on its tip type. It builds the text from member names or user ids plus a localized suffix taken
 * from the app's string resources. Tip types that are not handled give an empty string.
 * showMessage hides both chat bubble panels and puts that text into the system message view.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.view.View;

import com.fentavo.eyesofgod.MyApplication;
import com.fentavo.eyesofgod.R;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

import java.util.Iterator;
import java.util.Map;

/**
 * 群组资料变更消息
 */
public class GroupTipMessage extends Message {
    /**
     * Keeps the SDK message in the inherited field; getSummary expects element 0 of this message
     * to be a group-tips element.
     */
    public GroupTipMessage(TIMMessage message){
        this.message = message;
    }

    /**
     * Uses the group name card when one is set, and falls back to the user id when the card is
     * empty; for example, card "" with user "u1" gives "u1".
     */
    private String getName(TIMGroupMemberInfo info){
        return info.getNameCard().equals("") ? info.getUser() : info.getNameCard();
    }

    @Override
    public String getSummary() {
        // Element 0 must be a group-tips element, or this cast throws.
        TIMGroupTipsElem e = (TIMGroupTipsElem) message.getElement(0);
        // Stays empty for tip types that none of the cases below handle, so the summary is then
        // "".
        String text = "";
        StringBuilder sb = new StringBuilder();
        // The Join and ModifyMemberInfo branches both walk this iterator, but only one branch runs
        // for a given message.
        Iterator<Map.Entry<String, TIMGroupMemberInfo>> it = e.getChangedGroupMemberInfo().entrySet().iterator();
        switch ((e.getTipsType())){
            // Setting and cancelling an admin give the same fixed text, which names nobody.
            case SetAdmin:
            case CancelAdmin:
                text = MyApplication.getAppContext().getString(R.string.group_msg_admin_changed);

                break;
            case Join:
                // Each changed member's name is followed by a space, so members A and B give "A B
                // " and then the join text.
                while (it.hasNext()){
                    Map.Entry<String, TIMGroupMemberInfo> ent = it.next();
                    sb.append(getName(ent.getValue()));
                    sb.append(" ");
                }
                sb.append(MyApplication.getAppContext().getString(R.string.group_msg_join));
                text = sb.toString();
                break;
            case Kick:
                // Only the first entry of the user list is shown, as a raw id rather than a name
                // card, so the list must hold at least one entry.
                sb.append(e.getUserList().get(0));
                sb.append(MyApplication.getAppContext().getString(R.string.group_msg_kick));
                text = sb.toString();
                break;
            case ModifyMemberInfo:
                while (it.hasNext()){
                    Map.Entry<String, TIMGroupMemberInfo> ent = it.next();
                    sb.append(getName(ent.getValue()));
                    sb.append(" ");
                }
                sb.append(MyApplication.getAppContext().getString(R.string.group_msg_modify));
                text = sb.toString();
                break;
            case Quit:
                // Shows the operator's id as given by the SDK, not a name card.
                sb.append(e.getOpUser());
                sb.append(MyApplication.getAppContext().getString(R.string.group_msg_quit));
                text = sb.toString();
                break;
            case ModifyGroupInfo:
                text = MyApplication.getAppContext().getString(R.string.group_msg_info_changed);
                break;
            default:
                break;
        }
        return text;
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Hides both bubble panels so that only the centered system text shows; the summary is
        // rebuilt each time the row is bound.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getSummary());
    }
}
