/*
 * Registration payload an engine node sends with its address, port and app name; domain may list
 * several codes.
 */
package cn.selravan.loopstack.rec.common.model.socket;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 引擎节点注册请求，domain为逗号分隔的领域code
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RegisterDTO {
    private String clientAddress;
    private int clientPort;
    private String appName;
    private String domain;
}
