/*
 * Domain with a name and code on top of the BaseDTO fields, which callSuper adds to equals.
 */
package cn.selravan.loopstack.rec.common.aggregation.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 领域
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DomainDTO extends BaseDTO {
    private String domainName;
    private String domainCode;
}
