package cn.selravan.loopstack.rec.admin.biz.mapper.dto;

import java.util.Collection;
import java.util.List;

/**
 * T is the stored data object type, and R is the DTO it maps to.
 */
public interface BaseDtoMapper<T, R> {

	/**
	 * 数据对象 转 dto
	 * 
	 * @param t
	 * @return
	 */
	R do2dto(T t);

	/**
	 * 数据对象 转 dto
	 * 
	 * @param ts
	 * @return
	 */
	List<R> dos2dtos(Collection<T> ts);
}
