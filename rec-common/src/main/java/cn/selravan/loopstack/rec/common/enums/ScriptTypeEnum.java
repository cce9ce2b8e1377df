/*
 * GROOVY is the only constant, so BaseDataVO.scriptType and DataSourceVO.ScriptInfo.scriptType
 * have one possible non-null value; desc is the code in lowercase.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 脚本类型
 */
public enum ScriptTypeEnum {
    GROOVY("GROOVY", "groovy");

    ScriptTypeEnum(String code, String desc) {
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
