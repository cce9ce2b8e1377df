package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

/**
 * 类的介绍:类型和String转换器
 *
 */
public interface BaseConverter<T extends Enum<T>> {

    /**
     * 转换成String
     * 
     * @param type
     * @return
     */
    String asString(T type);

    /**
     * 转换成Enum
     * 
     * @param type
     * @return
     */
    T asEnum(String type);

}
