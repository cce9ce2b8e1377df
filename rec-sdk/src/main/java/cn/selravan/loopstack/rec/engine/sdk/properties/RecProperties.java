package cn.selravan.loopstack.rec.engine.sdk.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import lombok.Data;

/**
 * 引擎节点配置(rec.*)，默认全部关闭，单独的管理端不是节点
 */
@Data
@Component
@ConfigurationProperties("rec")
public class RecProperties {
    /** 是否加载规则并启动节点 */
    private boolean load;
    /** 是否加载全部领域，为 true 时忽略 domain */
    private boolean loadAll;
    /** 加载的领域code，逗号分隔 */
    private String  domain;
    /** 管理端地址，逗号分隔 */
    private String  serverIps;
    /** 管理端端口 */
    private int     serverPort;
    /** 本节点对外端口 */
    private int     clientPort;
    /** 本节点应用名 */
    private String  appName;
}
