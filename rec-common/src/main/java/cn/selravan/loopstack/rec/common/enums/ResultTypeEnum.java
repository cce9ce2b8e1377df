/*
 * Value types used by BaseDataVO.resultType and StrategyVO.ConditionCell.resultType; each code
 * equals the constant name, and desc is a Chinese label.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 结果类型
 */
public enum ResultTypeEnum {
    STRING("STRING", "字符串"),
    NUMBER("NUMBER", "数字"),
    BOOLEAN("BOOLEAN", "布尔");

    ResultTypeEnum(String code, String desc) {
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
