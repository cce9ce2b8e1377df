/*
 * LIST is the only constant, so StrategyVO.ruleMode has a single possible non-null value; its code
 * equals the constant name.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 规则模式
 */
public enum RuleModeEnum {
    LIST("LIST", "列表");

    RuleModeEnum(String code, String desc) {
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
