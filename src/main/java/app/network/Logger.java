/*
 * Sink for log text; DEFAULT forwards messages to OkHttp's platform logger.
 */
package app.network;

public interface  Logger {

    void log(String message);

    Logger DEFAULT = new PlatformLogger();
}
