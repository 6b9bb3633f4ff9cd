// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    static final int MAX_MEMBERS = 200;
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, Group> groups = new HashMap<>();
    private int seq;

    private static class Group {
        String name;
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
    }

    public class CreateGroupParam {
        String type;
        String name;
        String notification;
        List<TIMGroupMemberInfo> members = new ArrayList<>();

        public void setGroupType(String type) {
            this.type = type;
        }

        public void setGroupName(String name) {
            this.name = name;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * The identifier is ignored and the one shared instance is returned, unlike the Tencent IM
     * SDK, which keeps a manager per logged-in identifier.
     */
    public static TIMGroupManager getInstanceById(String identifier) {
        return instance;
    }

    /** The creator becomes owner, the given members plain members. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> cb) {
        // The group type and notification set on the param are ignored, unlike the Tencent IM SDK,
        // which uses the type to choose the kind of group it creates.
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            TIMManager.getInstance().fail(cb, 6013, "not logged in");
            return;
        }
        String id = "@TGS#" + (++seq);
        Group g = new Group();
        g.name = param.name;
        add(g, self, TIMGroupMemberRoleType.Owner);
        for (TIMGroupMemberInfo m : param.members) add(g, m.getUser(), TIMGroupMemberRoleType.Normal);
        groups.put(id, g);
        TIMManager.getInstance().ok(cb, id);
    }

    public void modifyGroupOwner(String groupId, String identifier, TIMCallBack cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            TIMManager.getInstance().fail(cb, 6013, "not logged in");
            return;
        }
        Group g = groups.get(groupId);
        TIMGroupMemberInfo owner = g == null ? null : g.members.get(identifier);
        if (owner == null) {
            TIMManager.getInstance().fail(cb, 10010, "no such group or member");
            return;
        }
        for (TIMGroupMemberInfo m : g.members.values()) {
            if (m.getRole() == TIMGroupMemberRoleType.Owner) m.setRoleType(TIMGroupMemberRoleType.Normal);
        }
        owner.setRoleType(TIMGroupMemberRoleType.Owner);
        TIMManager.getInstance().ok(cb);
    }

    public void inviteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        Group g = group(groupId, cb);
        if (g == null) return;
        List<String> added = new ArrayList<>();
        for (String u : users) if (!g.members.containsKey(u)) added.add(u);
        if (g.members.size() + added.size() > MAX_MEMBERS) {
            TIMManager.getInstance().fail(cb, 10014, "group is full");
            return;
        }
        List<TIMGroupMemberResult> results = new ArrayList<>();
        Map<String, TIMGroupMemberInfo> changed = new LinkedHashMap<>();
        for (String u : users) results.add(new TIMGroupMemberResult(u, added.contains(u) ? 1 : 2));
        for (String u : added) changed.put(u, add(g, u, TIMGroupMemberRoleType.Normal));
        if (!added.isEmpty()) tip(groupId, g, TIMGroupTipsType.Join, added, changed);
        TIMManager.getInstance().ok(cb, results);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        Group g = group(groupId, cb);
        if (g != null) TIMManager.getInstance().ok(cb, new ArrayList<>(g.members.values()));
    }

    /** The last member to leave ends the group. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            TIMManager.getInstance().fail(cb, 6013, "not logged in");
            return;
        }
        Group g = groups.get(groupId);
        if (g == null || g.members.remove(self) == null) {
            TIMManager.getInstance().fail(cb, 10007, "not a group member");
            return;
        }
        List<String> left = new ArrayList<>();
        left.add(self);
        tip(groupId, g, TIMGroupTipsType.Quit, left, new HashMap<String, TIMGroupMemberInfo>());
        if (g.members.isEmpty()) groups.remove(groupId);
        TIMManager.getInstance().ok(cb);
    }

    public void deleteGroupMemberWithReason(String groupId, String reason, List<String> users,
                                            TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        Group g = group(groupId, cb);
        if (g == null) return;
        List<String> kicked = new ArrayList<>();
        List<TIMGroupMemberResult> results = new ArrayList<>();
        for (String u : users) {
            boolean was = g.members.remove(u) != null;
            if (was) kicked.add(u);
            results.add(new TIMGroupMemberResult(u, was ? 1 : 0));
        }
        if (!kicked.isEmpty()) tip(groupId, g, TIMGroupTipsType.Kick, kicked, new HashMap<String, TIMGroupMemberInfo>());
        TIMManager.getInstance().ok(cb, results);
    }

    String groupName(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : g.name;
    }

    boolean isMember(String groupId, String user) {
        Group g = groups.get(groupId);
        return g != null && g.members.containsKey(user);
    }

    /** The members of groupId; an unknown group is made with owner and other (when given) in it. */
    List<String> membersOf(String groupId, String owner, String other) {
        Group g = groups.get(groupId);
        if (g == null) {
            groups.put(groupId, g = new Group());
            g.name = groupId;
            if (owner != null) add(g, owner, TIMGroupMemberRoleType.Owner);
            if (other != null) add(g, other, TIMGroupMemberRoleType.Normal);
        }
        return new ArrayList<>(g.members.keySet());
    }

    private <T> Group group(String groupId, TIMValueCallBack<T> cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            TIMManager.getInstance().fail(cb, 6013, "not logged in");
            return null;
        }
        Group g = groups.get(groupId);
        if (g == null) TIMManager.getInstance().fail(cb, 10010, "no such group");
        return g;
    }

    private TIMGroupMemberInfo add(Group g, String user, TIMGroupMemberRoleType role) {
        TIMGroupMemberInfo m = new TIMGroupMemberInfo();
        m.setUser(user);
        m.setRoleType(role);
        m.joinTime = System.currentTimeMillis() / 1000;
        g.members.put(user, m);
        return m;
    }

    /** A tip message from the system to the members the group now has. */
    private void tip(String groupId, Group g, TIMGroupTipsType type, List<String> users,
                     Map<String, TIMGroupMemberInfo> changed) {
        TIMManager im = TIMManager.getInstance();
        TIMGroupTipsElem elem = new TIMGroupTipsElem(type, im.getLoginUser(), users, changed);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = TIMManager.SYSTEM;
        msg.status = TIMMessageStatus.SendSucc;
        for (String u : g.members.keySet()) im.receive(u, TIMConversationType.Group, groupId, msg);
        im.groupChanged(elem);
    }
}
