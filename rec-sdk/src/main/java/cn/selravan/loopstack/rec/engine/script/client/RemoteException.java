/*
 * Unchecked exception for failed remote calls, carrying a message and optionally the underlying
 * cause.
 */
package cn.selravan.loopstack.rec.engine.script.client;

/**
 * 远程调用失败：I/O 异常、非2xx响应或响应无法解析
 */
public class RemoteException extends RuntimeException {

    public RemoteException(String message) {
        super(message);
    }

    public RemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
