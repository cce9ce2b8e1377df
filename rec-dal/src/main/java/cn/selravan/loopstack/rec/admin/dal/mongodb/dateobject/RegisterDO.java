package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An engine node registered for one domain, stored in "rec-register".
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RegisterDO extends BaseDO {
    private String clientAddress;
    private int clientPort;
    private String appName;
    private Date registerTime;
    private Date lastUpdateTime;
    /**
     * The domain code.
     */
    private String domain;
}
