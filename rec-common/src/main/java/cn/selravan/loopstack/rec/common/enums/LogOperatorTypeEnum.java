/*
 * Kinds of operation that LogOperateVO.operatorType records; each code equals the constant name,
 * and desc is a Chinese label.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 日志操作类型
 */
public enum LogOperatorTypeEnum {
    CREATE("CREATE", "新增"),
    UPDATE("UPDATE", "更新");

    LogOperatorTypeEnum(String code, String desc) {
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
