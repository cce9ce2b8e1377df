package cn.selravan.loopstack.rec.admin.biz.service;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.config.BaseVO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public interface BaseService<T extends BaseVO> {

    /**
     * deleted ..format
     */
    String DELETED_FORMAT     = "[无效] %s";
    /**
     * not deleted .. format
     */
    String NOT_DELETED_FORMAT = "[有效] %s";

    /**
     * query all
     * 
     * @return
     */
    List<T> queryAll();

    /**
     * save
     * 
     * @param t
     */
    void save(T t);

    /**
     * query by Id
     * 
     * @param id
     * @return
     */
    T queryById(String id);

    /**
     * query page
     * 
     * @param t
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageList<T> queryPage(T t, int pageNum, int pageSize);

    /**
     * if is insert
     * 
     * @param t
     * @return
     */
    default boolean doInsert(T t) {
        return StringUtils.isBlank(t.getId());
    }

    /**
     * deleted
     *
     * @param t
     * @return
     */
    default boolean isDeleted(T t) {
        return t.getIsDelete() == /** deleted */
            1;
    }

}
