package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基础数据, stored in "rec-base-data". The three type fields hold enum names.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseDataDO extends BaseDO {
    private String domainCode;
    private String fieldName;
    /**
     * DataTypeEnum name.
     */
    private String dataType;
    private String metadataUuid;
    /**
     * ScriptTypeEnum name.
     */
    private String scriptType;
    private String scriptContent;
    /**
     * ResultTypeEnum name.
     */
    private String resultType;
}
