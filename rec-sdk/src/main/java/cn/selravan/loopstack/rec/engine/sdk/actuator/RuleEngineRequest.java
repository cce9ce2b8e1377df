/*
 * Carries one rule execution call: a domain code and a scene code that together pick the strategy,
 * plus the input parameters.
 */
package cn.selravan.loopstack.rec.engine.sdk.actuator;

import java.util.Map;

import lombok.Data;

/**
 * 规则执行请求
 */
@Data
public class RuleEngineRequest {
    private String              domainCode;
    private String              sceneCode;
    /** 入参，执行时复制为 bindings */
    private Map<String, Object> parameters;
}
