/*
 * Holds an HTTP outcome; httpEval sets success only after the body arrives.
 */
package cn.selravan.loopstack.rec.engine.script.wrapper;

import lombok.Data;

/**
 * HTTP请求结果：成功时带响应体，失败时带异常
 */
@Data
public class HttpResponseWrapper {
    private boolean   success;
    private String    response;
    private Exception exception;
}
