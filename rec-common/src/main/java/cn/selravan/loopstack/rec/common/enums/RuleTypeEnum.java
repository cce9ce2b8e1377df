/*
 * The two values StrategyVO.ruleType can hold, FIRST and ALL; each code equals the constant name,
 * and desc is a Chinese label.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 规则类型
 */
public enum RuleTypeEnum {
    FIRST("FIRST", "命中第一个"),
    ALL("ALL", "命中全部");

    RuleTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    private final String code;
    private final String desc;
}
