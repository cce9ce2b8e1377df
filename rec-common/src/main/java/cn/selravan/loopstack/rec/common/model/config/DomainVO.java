/*
 * Holds a domain's display name and code, plus the shared BaseVO fields, which equality also
 * compares.
 */
package cn.selravan.loopstack.rec.common.model.config;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 领域
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DomainVO extends BaseVO {
    private String domainName;
    private String domainCode;
}
