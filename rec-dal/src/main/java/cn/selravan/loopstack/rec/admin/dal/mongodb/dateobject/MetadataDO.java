package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 元数据, stored in "rec-metadata": a named list of key-value pairs of one domain.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MetadataDO extends BaseDO {
    private String domainCode;
    private String metadataName;
    private List<MetadataPair> metadataPairs;

    @Data
    public static class MetadataPair {
        private String key;
        private String value;
    }
}
