package cn.selravan.loopstack.rec.admin.dal.mongodb.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Page position of a PageList.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Paginator {

    /**
     * 1-based page number.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Number of matching documents over all pages.
     */
    private long total;
}
