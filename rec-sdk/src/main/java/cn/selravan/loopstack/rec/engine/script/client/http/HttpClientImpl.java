/*
 * Sends HTTP requests through hutool, turning I/O failures and non-2xx statuses into
 * RemoteException. The static execute is the shared step: RecScriptEngine.httpEval calls it
 * directly, and call builds a request from an RpcRequest, runs it through execute, retries on
 * RemoteException and maps the JSON body to the target class. A single instance is exposed through
 * getInstance.
 */
package cn.selravan.loopstack.rec.engine.script.client.http;

import cn.hutool.http.ContentType;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.engine.script.client.Client;
import cn.selravan.loopstack.rec.engine.script.client.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于 hutool HttpRequest 的 Client
 */
public class HttpClientImpl implements Client {

    private static final Logger         logger   = LoggerFactory.getLogger(HttpClientImpl.class);
    private static final HttpClientImpl INSTANCE = new HttpClientImpl();

    private HttpClientImpl() {
    }

    public static HttpClientImpl getInstance() {
        return INSTANCE;
    }

    /**
     * 响应体用 hutool JSONUtil 解析；I/O 异常或非2xx时重试，仍失败抛最后一次的 RemoteException
     */
    @Override
    public <T> T call(RpcRequest request, Class<T> clazz) {
        RemoteException last = null;
        // Runs retries + 1 times, e.g. retries 2 gives attempts 0, 1 and 2.
        for (int attempt = 0; attempt <= request.getRetries(); attempt++) {
            try {
                // The timeout is converted to milliseconds and narrowed to int, as hutool expects.
                return JSONUtil.toBean(execute(HttpRequest.of(request.getUrl())
                    .method(request.getMethod())
                    .addHeaders(request.getHeaders())
                    .body(JSONUtil.toJsonStr(request.getBody()), ContentType.JSON.getValue())
                    .timeout((int) request.getTimeUnit().toMillis(request.getTimeout()))), clazz);
            } catch (RemoteException e) {
                // attempt + 1 makes the logged attempt number start at 1.
                logger.warn("[HttpClientImpl][call] attempt {} to {} failed: {}", attempt + 1, request.getUrl(), e.getMessage());
                // Only the latest failure is kept and rethrown once every attempt has failed.
                last = e;
            }
        }
        throw last;
    }

    /**
     * 执行请求并返回响应体；I/O 异常或非2xx时抛 RemoteException
     */
    public static String execute(HttpRequest request) {
        int status;
        String body;
        // Status and body are read inside the block because try-with-resources closes the response
        // on exit.
        try (HttpResponse response = request.execute()) {
            status = response.getStatus();
            body = response.body();
        } catch (RuntimeException e) {
            // hutool 把 I/O 异常包装为 IORuntimeException / HttpException
            throw new RemoteException("Request to " + request.getUrl() + " failed: " + e.getMessage(), e);
        }
        // Only 200 to 299 pass, e.g. 204 returns its body, while 302 or 404 throw with the body in
        // the message.
        if (status < 200 || status >= 300) {
            throw new RemoteException(String.format("HTTP %d from %s: %s", status, request.getUrl(), body));
        }
        return body;
    }
}
