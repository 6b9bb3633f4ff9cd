/*
 * Wraps one UserInfo, fixed at construction, as the payload of a login event.
 */
package event;

import com.fentavo.eyesofgod.model.UserInfo;

public class UserLoginEvent {
    private final UserInfo user;

    public UserLoginEvent(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUser() {
        return user;
    }
}
