/*
 * Logs each OkHttp call that passes through: a request line, then a response line with status, URL
 * and elapsed time, adding headers and then bodies as the level rises. The level is volatile and
 * read once per call, so a setLevel from another thread takes effect on the next request.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 打印请求和响应：BASIC 只打印首行，HEADERS 加上头部，BODY 再加上内容
 */
public class LoggingInterceptor implements Interceptor {
    private final Logger logger = Logger.DEFAULT;
    private volatile LogLevel level = LogLevel.NONE;

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The level is copied once so that every check below sees the same level even if setLevel
        // runs during the call.
        LogLevel level = this.level;
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == LogLevel.HEADERS || level == LogLevel.BODY;
        boolean logBody = level == LogLevel.BODY;

        logger.log("--> " + request.method() + " " + request.url());
        if (logHeaders) {
            logger.log(request.headers().toString());
        }
        if (logBody && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(buffer.readUtf8());
        }

        // Elapsed time covers only chain.proceed; the body is peeked after the response line is
        // logged, so it is not counted.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + (System.currentTimeMillis() - start) + "ms)");
        if (logHeaders) {
            logger.log(response.headers().toString());
        }
        if (logBody && response.body() != null) {
            // peekBody copies the body into a new one and leaves the original unread, so the
            // caller can still consume it.
            logger.log(response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
