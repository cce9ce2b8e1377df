package cn.selravan.loopstack.rec.admin.dal.utils.service;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;
import cn.selravan.loopstack.rec.admin.dal.utils.IDHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

/**
 * 雪花算法id生成器. Hands itself to IDHolder once Spring has built it.
 */
@Service("idGeneratorService")
public class IDGeneratorServiceImpl implements IDGeneratorService, InitializingBean {

    /**
     * Worker and data centre ids are derived by hutool from the process id and MAC address, so
     * several admin instances rarely share them.
     */
    private final Snowflake snowflake = IdUtil.getSnowflake();

    /**
     * @return the prefix followed by the next snowflake id, e.g. "REC1790000000000000000"
     */
    @Override
    public String generateBySnowFlake(String prefix) {
        return StringUtils.defaultString(prefix) + snowflake.nextIdStr();
    }

    @Override
    public void afterPropertiesSet() {
        IDHolder.setIdGeneratorService(this);
    }
}
