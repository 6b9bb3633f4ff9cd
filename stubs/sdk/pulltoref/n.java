// Stand-in for the pull-to-refresh library: the refresh listener.
package pulltoref;

public interface n {
    /** Pulled down at the top. */
    void a(PullToRefreshBase view);

    /** Pulled up at the bottom. */
    void b(PullToRefreshBase view);
}
