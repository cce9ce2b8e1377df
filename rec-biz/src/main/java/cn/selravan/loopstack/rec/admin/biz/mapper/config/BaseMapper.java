/*
 * Two-way conversion contract between a data object type T and a view type R, for single objects
 * and for lists.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import java.util.Collection;
import java.util.List;

/**
 * @Description: do和vo的转换
 *
 */
public interface BaseMapper<T, R> {

    R do2vo(T t);

    List<R> dos2vos(Collection<T> ts);

    T vo2do(R r);

    List<T> vos2dos(List<R> rs);

}
