/*
 * Names the configuration modules that LogOperateVO.module can point at. Each code equals the
 * constant name, so storing either the code or the name as a string, as LogOperateDO does, maps
 * back through valueOf.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * 模块类型
 */
public enum ModuleTypeEnum {
    REC_DOMAIN("REC_DOMAIN", "领域"),
    REC_SCENE("REC_SCENE", "场景"),
    REC_METADATA("REC_METADATA", "元数据"),
    REC_BASE_DATA("REC_BASE_DATA", "基础数据"),
    REC_DATA_SOURCE("REC_DATA_SOURCE", "数据源"),
    REC_STRATEGY("REC_STRATEGY", "策略");

    ModuleTypeEnum(String code, String desc) {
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
