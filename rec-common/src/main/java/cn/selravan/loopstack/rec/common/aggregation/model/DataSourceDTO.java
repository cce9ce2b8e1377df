/*
 * Data source with one nested holder each for script, HTTP and SQL settings, alongside the
 * dataSourceType string. callSuper = true puts the BaseDTO fields into equals and hashCode.
 */
package cn.selravan.loopstack.rec.common.aggregation.model;

import javax.script.CompiledScript;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 数据源
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DataSourceDTO extends BaseDTO {
    private String domainCode;
    private String dataSourceName;
    private String dataSourceType;
    private ScriptInfo scriptInfo;
    private HttpInfo httpInfo;
    private SqlInfo sqlInfo;

    @Data
    public static class ScriptInfo {
        private String scriptType;
        private String scriptContent;
        private int timeout;
        private CompiledScript compiledScript;
    }

    @Data
    public static class HttpInfo {
        private String httpRequestType;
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
