/*
 * Describes one data source of a domain, typed by dataSourceType, with nested holders for script,
 * HTTP and SQL settings, each with its own timeout. Nothing in the class ties the type to one
 * holder, so any mix of scriptInfo, httpInfo and sqlInfo may be set or null.
 */
package cn.selravan.loopstack.rec.common.model.config;

import cn.selravan.loopstack.rec.common.enums.DataSourceTypeEnum;
import cn.selravan.loopstack.rec.common.enums.HttpRequestTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 数据源
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DataSourceVO extends BaseVO {
    private String domainCode;
    private String dataSourceName;
    private DataSourceTypeEnum dataSourceType;
    private ScriptInfo scriptInfo;
    private HttpInfo httpInfo;
    private SqlInfo sqlInfo;

    @Data
    public static class ScriptInfo {
        private ScriptTypeEnum scriptType;
        private String scriptContent;
        /**
         * A primitive int, so an unset timeout reads as 0, as in the other two holders.
         */
        private int timeout;
    }

    @Data
    public static class HttpInfo {
        private HttpRequestTypeEnum httpRequestType;
        private String reqUrl;
        private String reqParam;
        private int timeout;
    }

    @Data
    public static class SqlInfo {
        private String sql;
        private int timeout;
    }
}
