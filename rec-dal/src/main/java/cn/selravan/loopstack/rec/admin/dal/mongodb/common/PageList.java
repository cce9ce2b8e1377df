package cn.selravan.loopstack.rec.admin.dal.mongodb.common;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of results and where it sits. Serialized as {"data": [...], "paginator": {...}}.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageList<T> {

    private List<T> data;
    private Paginator paginator;
}
