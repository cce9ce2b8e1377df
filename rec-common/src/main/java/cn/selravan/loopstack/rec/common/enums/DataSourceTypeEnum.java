/*
 * Data source kinds; each code equals its constant name, and code and description are fixed when
 * the constant is built.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 数据源类型
 */
public enum DataSourceTypeEnum {
    SCRIPT("SCRIPT", "脚本"),
    HTTP("HTTP", "HTTP");

    DataSourceTypeEnum(String code, String desc) {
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
