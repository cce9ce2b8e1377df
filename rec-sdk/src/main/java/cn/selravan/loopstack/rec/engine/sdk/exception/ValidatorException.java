/*
 * Unchecked exception for invalid input or configuration, with message-only and message-plus-cause
 * constructors.
 */
package cn.selravan.loopstack.rec.engine.sdk.exception;

/**
 * 校验或配置不合法
 */
public class ValidatorException extends RuntimeException {

    public ValidatorException(String message) {
        super(message);
    }

    public ValidatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
