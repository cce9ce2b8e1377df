/*
 * Base data kinds; as DebugTest shows, a METADATA result is mapped through a metadata key/value
 * list, while a BASIC result is used as computed.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 基础数据的数据类型
 */
public enum DataTypeEnum {
    BASIC("BASIC", "基础类型"),
    METADATA("METADATA", "元数据");

    DataTypeEnum(String code, String desc) {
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
