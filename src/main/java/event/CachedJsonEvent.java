/*
 * Holds one JSON string, fixed at construction, as an immutable event payload.
 */
package event;

public class CachedJsonEvent {
    private final String json;

    public CachedJsonEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
