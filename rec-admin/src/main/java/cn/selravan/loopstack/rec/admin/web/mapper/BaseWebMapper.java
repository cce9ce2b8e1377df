package cn.selravan.loopstack.rec.admin.web.mapper;

import java.util.List;

/**
 * @param <T> 前端使用的实体对象 Web
 * @param <R> 内部传输使用的实体对象 VO
 */
public interface BaseWebMapper<T, R> {

    /**
     * 将web对象转化为vo对象
     * 
     * @param t web对象
     * @return vo
     */
    R web2vo(T t);

    /**
     * These are the list and reverse forms of web2vo. T is the web object and R is the VO.
     */
    List<R> webs2vos(List<T> webs);

    T vo2web(R r);

    List<T> vos2webs(List<R> vos);
}
