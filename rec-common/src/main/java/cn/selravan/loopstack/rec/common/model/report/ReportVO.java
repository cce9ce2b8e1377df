/*
 * Holds a reported service's id, creation and update times, and environment.
 */
package cn.selravan.loopstack.rec.common.model.report;

import java.util.Date;

/**
 * 上报的服务实体
 */
public class ReportVO {
    private String id;
    private Date createTime;
    private Date updateTime;
    private String env;
}
