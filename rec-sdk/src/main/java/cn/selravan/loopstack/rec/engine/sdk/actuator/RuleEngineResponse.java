/*
 * Result of one rule execution: a success flag, the hit result, the bindings built during the run,
 * and an error message when it fails.
 */
package cn.selravan.loopstack.rec.engine.sdk.actuator;

import java.util.Map;

import lombok.Data;

/**
 * 规则执行结果
 */
@Data
public class RuleEngineResponse {
    private boolean             success;
    /** FIRST：命中的返回值；ALL：命中的 name -> 返回值；未命中为 null */
    private Object              result;
    /** 入参、数据源结果与基础数据，成功失败都返回 */
    private Map<String, Object> bindings;
    private String              errorMessage;
}
