/*
 * An empty marker event whose class alone is the signal carried.
 */
package event;

public class LogoutEvent {
}
