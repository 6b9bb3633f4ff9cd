// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

public enum TIMGroupMemberRoleType {
    NotMember, Normal, Owner
}
