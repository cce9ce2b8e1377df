/*
 * Lists the HTTP methods a data source request can name, as DataSourceVO.HttpInfo does; each
 * constant uses its own name as both code and desc.
 */
package cn.selravan.loopstack.rec.common.enums;

/**
 * HTTP请求类型
 */
public enum HttpRequestTypeEnum {
    GET("GET", "GET"),
    POST("POST", "POST");

    HttpRequestTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    private final String code;
    private final String desc;
}
