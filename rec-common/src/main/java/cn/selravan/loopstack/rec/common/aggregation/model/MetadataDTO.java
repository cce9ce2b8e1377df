/*
 * Metadata: a named, domain-scoped list of key/value pairs, with the BaseDTO fields added to
 * equals by callSuper.
 */
package cn.selravan.loopstack.rec.common.aggregation.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 元数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MetadataDTO extends BaseDTO {
    private String domainCode;
    private String metadataName;
    private List<MetadataPair> metadataPairs;

    @Data
    public static class MetadataPair {
        private String key;
        private String value;
    }
}
