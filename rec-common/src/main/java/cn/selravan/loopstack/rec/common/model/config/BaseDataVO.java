/*
 * Describes one scripted field of a domain, with its script language and text, result type, data
 * type and a metadataUuid link; equals and hashCode also compare the inherited BaseVO fields.
 */
package cn.selravan.loopstack.rec.common.model.config;

import cn.selravan.loopstack.rec.common.enums.DataTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基础数据（脚本计算的字段）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseDataVO extends BaseVO {
    private String domainCode;
    private String fieldName;
    private DataTypeEnum dataType;
    private String metadataUuid;
    private ScriptTypeEnum scriptType;
    private String scriptContent;
    private ResultTypeEnum resultType;
}
