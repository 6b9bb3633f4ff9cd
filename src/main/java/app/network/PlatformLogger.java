package app.network;

import okhttp3.internal.platform.Platform;

final class PlatformLogger implements Logger {
    @Override
    public void log(String message) {
        Platform.b().log(Platform.INFO, message, null);
    }
}
