package cn.selravan.loopstack.rec.common.result;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一返回结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class R<T> {
    private int code;
    private String message;
    private T data;

    public boolean isOk() {
        return code == ResultCodes.SUCCESS;
    }

    public static <T> R<T> ok(T data) {
        return new R<>(ResultCodes.SUCCESS, "success", data);
    }

    public static <T> R<T> ok() {
        return ok(null);
    }

    public static <T> R<T> fail(String message) {
        return new R<>(ResultCodes.FAIL_SYSTEM, message, null);
    }
}
