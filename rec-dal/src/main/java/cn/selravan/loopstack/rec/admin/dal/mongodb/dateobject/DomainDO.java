/*
 * Stored domain record: its name and code on top of the BaseDO fields, which equality also
 * compares.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 领域, stored in "rec-domain".
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DomainDO extends BaseDO {
    private String domainName;
    private String domainCode;
}
