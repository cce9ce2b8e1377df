/*
 * Base data holding its type names as plain strings; callSuper = true puts the inherited BaseDTO
 * fields into equals and hashCode.
 */
package cn.selravan.loopstack.rec.common.aggregation.model;

import javax.script.CompiledScript;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基础数据（脚本计算的字段）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseDataDTO extends BaseDTO {
    private String domainCode;
    private String fieldName;
    private String dataType;
    private String metadataUuid;
    private String scriptType;
    private String scriptContent;
    private String resultType;
    private CompiledScript compiledScript;
}
