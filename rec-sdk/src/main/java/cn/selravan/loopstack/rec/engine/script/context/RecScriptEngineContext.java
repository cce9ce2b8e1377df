/*
 * Holds the outcome of a script run: either success with a return value, or a throwable.
 * RecScriptEngine creates it only through the two factories, so callers check isSuccess before
 * reading realRetVal.
 */
package cn.selravan.loopstack.rec.engine.script.context;

import lombok.Data;

/**
 * 脚本执行结果：成功时带返回值，失败时带异常
 */
@Data
public class RecScriptEngineContext<T> {
    private boolean   success;
    private T         realRetVal;
    private Throwable throwable;

    /**
     * A null return value still counts as success.
     */
    public static <T> RecScriptEngineContext<T> success(T realRetVal) {
        RecScriptEngineContext<T> context = new RecScriptEngineContext<>();
        context.setSuccess(true);
        context.setRealRetVal(realRetVal);
        return context;
    }

    /**
     * success keeps its default of false.
     */
    public static <T> RecScriptEngineContext<T> fail(Throwable throwable) {
        RecScriptEngineContext<T> context = new RecScriptEngineContext<>();
        context.setThrowable(throwable);
        return context;
    }
}
