/*
 * Holds the single RecScriptEngine built when this class loads, so every caller shares its
 * engines.
 */
package cn.selravan.loopstack.rec.engine.script;

/**
 * 共享的脚本引擎
 */
public final class RecScriptEngineManager {

    private static final RecScriptEngine REC_SCRIPT_ENGINE = new RecScriptEngine();

    private RecScriptEngineManager() {
    }

    public static RecScriptEngine getRecScriptEngine() {
        return REC_SCRIPT_ENGINE;
    }
}
