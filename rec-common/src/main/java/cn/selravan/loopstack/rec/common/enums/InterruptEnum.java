/*
 * Two-value flag carried by StrategyVO.ConditionCell.interrupt; each constant pairs its English
 * name as code with a Chinese label as desc.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 命中后是否中断
 */
public enum InterruptEnum {
    YES("YES", "是"),
    NO("NO", "否");

    InterruptEnum(String code, String desc) {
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
