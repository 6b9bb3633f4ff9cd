/*
 * Wraps one AdviceDayGroup, set once at construction, as an event payload that is read back
 * through its getter.
 */
package event;

import com.fentavo.eyesofgod.model.advice.AdviceDayGroup;

public class NewItemEvent {
    private final AdviceDayGroup item;

    public NewItemEvent(AdviceDayGroup item) {
        this.item = item;
    }

    public AdviceDayGroup getItem() {
        return item;
    }
}
