/*
 * An engine node record with address, port, app name, domain and two timestamps;
 * GenRegisterKeyUtils builds a lock key from domain, address and port.
 */
package cn.selravan.loopstack.rec.common.model.config;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 注册的引擎节点
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RegisterVO extends BaseVO {
    private String clientAddress;
    private int clientPort;
    private String appName;
    private Date registerTime;
    private Date lastUpdateTime;
    private String domain;
}
