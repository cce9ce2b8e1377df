/*
 * Type-level runtime annotation read by the SPI registrar; value is both the bean type fetched
 * from Spring and the exact field type that receives it.
 */
package cn.selravan.loopstack.rec.engine.sdk.extensions;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在SPI实现(或其父类)上：类型为 value 的字段会被设为该类型的Spring bean
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SpringBean {

    Class<?> value();
}
