/*
 * Converts between an enum constant and its name. The enum class is resolved once, at
 * construction, from the type argument a subclass gives this class. Null or blank input maps to
 * null in both directions.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

/**
 * 类的介绍:枚举和String转换器的公共实现
 * <p>
 * 枚举类型取自子类声明的泛型参数, 所以具体的转换器只需继承本类.
 */
public abstract class AbstractBaseConverter<T extends Enum<T>> implements BaseConverter<T> {

    /**
     * 子类声明的枚举类型
     */
    private final Class<T> enumClass = resolveEnumClass();

    @Override
    public String asString(T type) {
        return type == null ? null : type.name();
    }

    @Override
    public T asEnum(String type) {
        // The name must match exactly and is not trimmed, so an unknown name makes Enum.valueOf
        // throw IllegalArgumentException.
        return StringUtils.isBlank(type) ? null : Enum.valueOf(enumClass, type);
    }

    /**
     * 从泛型父类中解析枚举类型 (Spring 的 CGLIB 子类会再向上找一层)
     */
    @SuppressWarnings("unchecked")
    private Class<T> resolveEnumClass() {
        Class<?> clazz = getClass();
        // Stops at the class whose direct superclass is exactly AbstractBaseConverter; running off
        // the top of the hierarchy leaves null.
        while (clazz != null && clazz.getSuperclass() != AbstractBaseConverter.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz == null) {
            throw new IllegalStateException("no enum type argument on " + getClass().getName());
        }
        Type type = ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
        return (Class<T>) type;
    }
}
