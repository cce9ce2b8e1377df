/*
 * Defines a remote call: call sends an RpcRequest and returns the response as the given class,
 * with the request carrying url, JSON body, headers, method, timeout and retry count.
 */
package cn.selravan.loopstack.rec.engine.script.client;

import cn.hutool.http.Method;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 远程调用客户端
 */
public interface Client {

    /**
     * 发送请求并把响应解析为 clazz，失败抛 RemoteException
     */
    <T> T call(RpcRequest request, Class<T> clazz);

    /**
     * 一次远程调用：body 以JSON发送，失败后再重试 retries 次
     */
    @Data
    @AllArgsConstructor
    class RpcRequest {
        private String              url;
        private Object              body;
        private Map<String, String> headers;
        private Method              method;
        /**
         * Read together with timeUnit and converted to milliseconds by HttpClientImpl.
         */
        private long                timeout;
        private TimeUnit            timeUnit;
        /**
         * Extra attempts after the first, e.g. 2 allows three attempts in total.
         */
        private int                 retries;
    }
}
