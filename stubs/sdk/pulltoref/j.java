// Stand-in for the pull-to-refresh library: the pull mode.
package pulltoref;

public enum j {
    PULL_FROM_START, BOTH
}
