/*
 * Stores and reads metadata configurations through MetadataDAO, converting VOs to DOs and back
 * with MetadataMapper. Saves split into insert or update on the inherited doInsert check. Each
 * save fires a LogEvent tagged REC_METADATA carrying the written object as JSON, so changes appear
 * in the operation log. Lookups go by id, page filter, domain code, or metadata name within a
 * domain, and loadSelector builds dropdown entries for one domain's metadata.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.admin.biz.event.log.LogEvent;
import cn.selravan.loopstack.rec.admin.biz.mapper.config.MetadataMapper;
import cn.selravan.loopstack.rec.admin.biz.service.MetadataService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.MetadataDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.MetadataDO;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;
import cn.selravan.loopstack.rec.spi.event.EventDispatcher;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 元数据服务
 */
@Service
public class MetadataServiceImpl implements MetadataService {
    @Resource
    private MetadataDAO     metadataDAO;
    @Resource
    private MetadataMapper  metadataMapper;
    @Resource
    private EventDispatcher eventDispatcher;

    @Override
    public List<MetadataVO> queryAll() {
        return metadataMapper.dos2vos(metadataDAO.queryAll());
    }

    @Override
    public void save(MetadataVO metadata) {
        if (doInsert(metadata)) {
            MetadataDO insert = metadataMapper.vo2do(metadata);
            metadataDAO.insert(insert);
            // On create, the log's uuid and JSON come from the DO passed to insert; the update
            // branch logs the VO as received.
            eventDispatcher.fire(new LogEvent(insert.getUuid(), ModuleTypeEnum.REC_METADATA,
                JSONUtil.toJsonStr(insert), LogOperatorTypeEnum.CREATE));
        } else {
            metadataDAO.update(metadataMapper.vo2do(metadata));
            eventDispatcher.fire(new LogEvent(metadata.getUuid(), ModuleTypeEnum.REC_METADATA,
                JSONUtil.toJsonStr(metadata), LogOperatorTypeEnum.UPDATE));
        }
    }

    @Override
    public MetadataVO queryById(String id) {
        return metadataMapper.do2vo(metadataDAO.queryOneById(id));
    }

    @Override
    public PageList<MetadataVO> queryPage(MetadataVO metadata, int pageNum, int pageSize) {
        // The VO acts as the query filter after mapping to a DO; only the data list is mapped
        // back, and the DAO's paginator is reused.
        PageList<MetadataDO> pageQuery = metadataDAO.pageQuery(metadataMapper.vo2do(metadata), pageNum, pageSize);
        return new PageList<>(metadataMapper.dos2vos(pageQuery.getData()), pageQuery.getPaginator());
    }

    /**
     * 下拉: 文本为带有效标记的元数据名, 值为uuid
     */
    @Override
    public List<TextValue> loadSelector(String domainCode) {
        // Unlike the domain selector, this one is scoped to a domain code and uses each metadata's
        // uuid as the value, so two entries with the same name stay distinguishable.
        List<MetadataVO> metadatas = metadataMapper.dos2vos(metadataDAO.queryByDomainCode(domainCode));
        if (CollectionUtils.isEmpty(metadatas)) {
            return Lists.newArrayList();
        }
        List<TextValue> textValues = Lists.newArrayList();
        for (MetadataVO metadata : metadatas) {
            // Deleted entries are still listed; they are only formatted with DELETED_FORMAT
            // instead of NOT_DELETED_FORMAT.
            String label = String.format(isDeleted(metadata) ? DELETED_FORMAT : NOT_DELETED_FORMAT,
                metadata.getMetadataName());
            textValues.add(new TextValue(label, metadata.getUuid()));
        }
        return textValues;
    }

    @Override
    public MetadataVO queryByMetadataName(String domainCode, String metadataName) {
        // the DAO takes the name first
        return metadataMapper.do2vo(metadataDAO.queryByMetadataName(metadataName, domainCode));
    }
}
