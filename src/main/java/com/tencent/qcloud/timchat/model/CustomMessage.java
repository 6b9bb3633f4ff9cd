/*
 * Builds and reads custom IM messages that carry a JSON action and an amount, and shows them as
 * one text line in the chat. The sending constructors write the JSON into a single custom element.
 * The receiving constructor parses element 0 back into the type and cash fields. getSummary turns
 * those two fields into both the row text and the element's description.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

import java.nio.charset.StandardCharsets;

/**
 * Typing notices and the room's deal steps, as JSON {"userAction": type, "cash": amount} in a
 * custom element. Data that does not parse is INVALID.
 */
public class CustomMessage extends Message {

    public enum Type {
        TYPING, INVALID, PAYMENT, CONFIRM_TRANSACTION, DEAL_DONE
    }

    /**
     * Drives getSummary. It is INVALID for any received message whose data could not be read.
     */
    private Type type;
    /**
     * Amount shown only for PAYMENT; the other types ignore it.
     */
    private double cash;

    public CustomMessage(Type type) {
        this(type, 0);
    }

    public CustomMessage(Type type, double cash) {
        this.type = type;
        this.cash = cash;
        JSONObject data = new JSONObject();
        // The enum constant's name is what goes on the wire, so renaming a constant breaks parsing
        // of messages sent under the old name.
        data.put("userAction", type.name());
        data.put("cash", cash);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.toJSONString().getBytes(StandardCharsets.UTF_8));
        // getSummary switches on type, so this call must stay after type and cash are assigned.
        // With a null type the switch would throw.
        elem.setDesc(getSummary());
        message = new TIMMessage();
        message.addElement(elem);
    }

    public CustomMessage(TIMMessage message) {
        this.message = message;
        try {
            // Any failure falls to INVALID: element 0 not being a custom element, data that is not
            // JSON, or an action name that is no constant here. cash then keeps its default 0.
            JSONObject data = JSONObject.parseObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
            type = Type.valueOf(data.getString("userAction"));
            cash = data.getDoubleValue("cash");
        } catch (Exception e) {
            type = Type.INVALID;
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        showText(viewHolder, context, getSummary());
    }

    @Override
    public String getSummary() {
        switch (type) {
            case TYPING:
                return "对方正在输入...";
            case PAYMENT:
                // Example: cash 12.5 gives the amount as "12.50".
                return String.format("[红包] 已付款 %.2f 元", cash);
            case CONFIRM_TRANSACTION:
                return "[交易] 请求确认交易完成";
            case DEAL_DONE:
                return "[交易] 交易已完成";
            default:
                // INVALID lands here, so such a row and its summary show an empty string.
                return "";
        }
    }

    @Override
    public void save() {
    }
}
