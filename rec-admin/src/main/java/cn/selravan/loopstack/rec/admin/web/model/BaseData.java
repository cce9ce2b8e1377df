/*
 * Web form of a base data field. dataType, scriptType and resultType hold enum codes, for example
 * BASIC, GROOVY and NUMBER in the tests.
 */
package cn.selravan.loopstack.rec.admin.web.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基础数据，枚举字段为其code
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseData extends BaseModel {
    private String domainCode;
    private String fieldName;
    private String dataType;
    private String metadataUuid;
    private String scriptType;
    private String scriptContent;
    private String resultType;
}
