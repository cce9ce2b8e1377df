/*
 * Compiles and runs JSR-223 scripts and sends HTTP data-source requests, keeping one engine per
 * ScriptTypeEnum value that could be found when the instance was built. compile reports failure by
 * throwing ValidatorException, while both eval overloads and httpEval catch failures and return
 * them inside RecScriptEngineContext or HttpResponseWrapper. Every method that needs an engine
 * goes through engine(), so a script type with no engine fails the same way everywhere. The
 * constructor is package-private, so other packages reach the shared instance through
 * RecScriptEngineManager.
 */
package cn.selravan.loopstack.rec.engine.script;

import cn.hutool.http.ContentType;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.common.enums.HttpRequestTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;
import cn.selravan.loopstack.rec.engine.script.client.http.HttpClientImpl;
import cn.selravan.loopstack.rec.engine.script.context.RecScriptEngineContext;
import cn.selravan.loopstack.rec.engine.script.wrapper.HttpResponseWrapper;
import cn.selravan.loopstack.rec.engine.sdk.exception.ValidatorException;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.apache.commons.lang3.StringUtils;

/**
 * 脚本引擎：JSR-223 脚本的编译与执行，以及HTTP数据源的请求。
 * 执行类方法不抛异常，结果与异常都放在返回对象里。
 */
public class RecScriptEngine {

    /** 每种脚本类型一个JSR-223引擎，引擎名为类型名的小写，如 groovy */
    private final Map<ScriptTypeEnum, ScriptEngine> engines = new EnumMap<>(ScriptTypeEnum.class);

    /**
     * Engine factories are looked up through this class's own class loader, so engines packaged
     * alongside the SDK are found.
     */
    RecScriptEngine() {
        ScriptEngineManager manager = new ScriptEngineManager(RecScriptEngine.class.getClassLoader());
        for (ScriptTypeEnum scriptType : ScriptTypeEnum.values()) {
            // Locale.ROOT keeps the lookup name stable under any default locale, e.g. GROOVY
            // becomes "groovy".
            ScriptEngine engine = manager.getEngineByName(scriptType.name().toLowerCase(Locale.ROOT));
            // A type without a registered engine is left out of the map; engine() later rejects
            // it.
            if (engine != null) {
                engines.put(scriptType, engine);
            }
        }
    }

    /**
     * 预编译脚本，编译失败抛 ValidatorException
     */
    public CompiledScript compile(ScriptTypeEnum scriptType, String script) {
        try {
            // Only a ScriptException is wrapped here; a missing engine already fails with
            // ValidatorException from engine().
            return ((Compilable) engine(scriptType)).compile(script);
        } catch (ScriptException e) {
            throw new ValidatorException("Script compile failed: " + e.getMessage(), e);
        }
    }

    /**
     * 执行脚本，不带入参
     */
    public RecScriptEngineContext<Object> eval(ScriptTypeEnum scriptType, String script) {
        try {
            ScriptEngine engine = engine(scriptType);
            // Fresh bindings on each call mean variables set by one script are not seen by the
            // next.
            return RecScriptEngineContext.success(engine.eval(script, engine.createBindings()));
        } catch (Throwable e) {
            // Catching Throwable means even errors such as StackOverflowError come back as a
            // failed context instead of propagating.
            return RecScriptEngineContext.fail(e);
        }
    }

    /**
     * 以 bindings 的副本为变量执行预编译脚本
     */
    public RecScriptEngineContext<Object> eval(CompiledScript compiledScript, Map<String, Object> bindings) {
        try {
            // The map is copied, so assignments made by the script never change the caller's map;
            // results come back only through the return value.
            return RecScriptEngineContext.success(compiledScript.eval(new SimpleBindings(new HashMap<>(bindings))));
        } catch (Throwable e) {
            return RecScriptEngineContext.fail(e);
        }
    }

    /**
     * HTTP请求：reqParam 为JSON对象，GET 作为查询参数，POST 作为JSON请求体；非2xx视为失败
     *
     * @param timeout 超时(秒)，不大于0时不设置
     */
    public HttpResponseWrapper httpEval(HttpRequestTypeEnum requestType, String url, String reqParam, int timeout) {
        HttpResponseWrapper wrapper = new HttpResponseWrapper();
        try {
            // A blank parameter string means no parameters; a parse failure is caught below and
            // returned in the wrapper.
            JSONObject param = StringUtils.isBlank(reqParam) ? new JSONObject() : JSONUtil.parseObj(reqParam);
            // Every type other than GET is sent as POST, e.g. {"a":1} becomes url?a=1 for GET, or
            // a JSON body {"a":1} for POST.
            HttpRequest request = requestType == HttpRequestTypeEnum.GET ? HttpRequest.get(url).form(param)
                : HttpRequest.post(url).body(param.toString(), ContentType.JSON.getValue());
            if (timeout > 0) {
                // Seconds are converted to milliseconds, e.g. 5 becomes 5000; a non-positive value
                // leaves the hutool default in place.
                request.timeout((int) TimeUnit.SECONDS.toMillis(timeout));
            }
            // execute throws RemoteException on a non-2xx status, so success stays false in that
            // case.
            wrapper.setResponse(HttpClientImpl.execute(request));
            wrapper.setSuccess(true);
        } catch (Exception e) {
            wrapper.setException(e);
        }
        return wrapper;
    }

    private ScriptEngine engine(ScriptTypeEnum scriptType) {
        ScriptEngine engine = engines.get(scriptType);
        if (engine == null) {
            throw new ValidatorException("No script engine for " + scriptType);
        }
        return engine;
    }
}
