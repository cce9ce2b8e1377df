/*
 * Web form of a domain: a display name plus the code that other records carry as domainCode.
 */
package cn.selravan.loopstack.rec.admin.web.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 领域
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Domain extends BaseModel {
    private String domainName;
    private String domainCode;
}
