/*
 * Lists the operators that rules compare with. Each constant pairs a code string, equal to its own
 * name in every entry, with a Chinese label for display.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 规则使用的运算符
 */
public enum OperatorEnum {
    /**
     * {@code =} operator
     */
    EQ("EQ", "等于(=)"),

    /**
     * {@code >} operator
     */
    GT("GT", "大于(>)"),

    /**
     * {@code >=} operator
     */
    GTE("GTE", "大于等于(>=)"),

    /**
     * {@code <} operator
     */
    LT("LT", "小于(<)"),

    /**
     * {@code <=} operator
     */
    LTE("LTE", "小于等于(<=)"),

    /**
     * {@code !=} operator
     */
    NE("NE", "不等于(!=)"),
    CONTAIN("CONTAIN", "包含(⊇)"),
    UN_CONTAIN("UN_CONTAIN", "不包含"),
    INCLUDED("INCLUDED", "包含于(⊆或⊂)");

    OperatorEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changes the code on the shared constant itself, so every user of this operator sees the new
     * value, which may then stop matching name().
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String code;
    private String desc;
}
