/*
 * Writes each message at OkHttp Platform INFO level, with no throwable attached.
 */
package app.network;

import okhttp3.internal.platform.Platform;

final class PlatformLogger implements Logger {
    @Override
    public void log(String message) {
        Platform.get().log(Platform.INFO, message, null);
    }
}
