/*
 * Stored form of a data source. It has the same shape as DataSourceVO, but the enum fields are
 * plain strings, so converting to the VO needs a name-to-enum lookup for dataSourceType and for
 * each nested type field.
 */
package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 数据源, stored in "rec-data-source". Type fields hold enum names; timeouts are seconds.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DataSourceDO extends BaseDO {
    private String domainCode;
    private String dataSourceName;
    /**
     * DataSourceTypeEnum name.
     */
    private String dataSourceType;
    /**
     * The three holders are independent fields; nothing here enforces that only the one matching
     * dataSourceType is set.
     */
    private ScriptInfo scriptInfo;
    private HttpInfo httpInfo;
    private SqlInfo sqlInfo;

    @Data
    public static class ScriptInfo {
        /**
         * ScriptTypeEnum name.
         */
        private String scriptType;
        private String scriptContent;
        /**
         * A primitive int, so a stored document without a timeout reads back as 0.
         */
        private int timeout;
    }

    @Data
    public static class HttpInfo {
        /**
         * HttpRequestTypeEnum name.
         */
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
