package cn.selravan.loopstack.rec.admin.biz.mapper.convertor;

import cn.selravan.loopstack.rec.common.enums.HttpRequestTypeEnum;

import org.springframework.stereotype.Component;

/**
 * 类的介绍:http请求转换器
 *
 */
@Component
public class HttpRequestTypeEnumConverter extends AbstractBaseConverter<HttpRequestTypeEnum> {
}
