/*
 * Stores and reads domain configurations in MongoDB through DomainDAO, with DomainMapper
 * converting between the VO callers use and the stored DO in both directions. Each save is routed
 * to insert or update by the inherited doInsert check. Each write then fires a LogEvent tagged
 * REC_DOMAIN on the EventDispatcher, carrying the written object as JSON, so the change lands in
 * the operation log. Reads return mapped VOs, and loadSelector turns the full domain list into
 * label/value pairs for a dropdown.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.admin.biz.event.log.LogEvent;
import cn.selravan.loopstack.rec.admin.biz.mapper.config.DomainMapper;
import cn.selravan.loopstack.rec.admin.biz.service.DomainService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.DomainDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DomainDO;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;
import cn.selravan.loopstack.rec.spi.event.EventDispatcher;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 领域服务
 */
@Service
public class DomainServiceImpl implements DomainService {
    @Resource
    private DomainDAO       domainDAO;
    @Resource
    private DomainMapper    domainMapper;
    /**
     * Events are fired only after the DAO write returns, so an exception from insert or update
     * means no log event is sent.
     */
    @Resource
    private EventDispatcher eventDispatcher;

    @Override
    public List<DomainVO> queryAll() {
        return domainMapper.dos2vos(domainDAO.queryAll());
    }

    @Override
    public void save(DomainVO domain) {
        if (doInsert(domain)) {
            DomainDO insert = domainMapper.vo2do(domain);
            domainDAO.insert(insert);
            // The create event takes its uuid and JSON from the DO handed to insert, while the
            // update branch below uses the incoming VO as received.
            eventDispatcher.fire(new LogEvent(insert.getUuid(), ModuleTypeEnum.REC_DOMAIN,
                JSONUtil.toJsonStr(insert), LogOperatorTypeEnum.CREATE));
        } else {
            domainDAO.update(domainMapper.vo2do(domain));
            eventDispatcher.fire(new LogEvent(domain.getUuid(), ModuleTypeEnum.REC_DOMAIN,
                JSONUtil.toJsonStr(domain), LogOperatorTypeEnum.UPDATE));
        }
    }

    @Override
    public DomainVO queryById(String id) {
        return domainMapper.do2vo(domainDAO.queryOneById(id));
    }

    @Override
    public PageList<DomainVO> queryPage(DomainVO domain, int pageNum, int pageSize) {
        // The VO doubles as the filter: it is mapped to a DO before the DAO query, and only the
        // page's data is mapped back while its paginator is reused unchanged.
        PageList<DomainDO> pageQuery = domainDAO.pageQuery(domainMapper.vo2do(domain), pageNum, pageSize);
        return new PageList<>(domainMapper.dos2vos(pageQuery.getData()), pageQuery.getPaginator());
    }

    @Override
    public DomainVO queryByDomainName(String domainName) {
        return domainMapper.do2vo(domainDAO.queryByDomainName(domainName));
    }

    @Override
    public DomainVO queryByDomainCode(String domainCode) {
        return domainMapper.do2vo(domainDAO.queryByDomainCode(domainCode));
    }

    /**
     * 下拉: 文本为带有效标记的领域名, 值为领域编码
     */
    @Override
    public List<TextValue> loadSelector() {
        List<DomainVO> domains = queryAll();
        if (CollectionUtils.isEmpty(domains)) {
            return Lists.newArrayList();
        }
        List<TextValue> textValues = Lists.newArrayList();
        for (DomainVO domain : domains) {
            // The format is chosen per domain, so deleted and active domains in one list get
            // different labels: a deleted domain's name goes through DELETED_FORMAT, an active
            // one's through NOT_DELETED_FORMAT, and the value is the domain code either way.
            String label = String.format(isDeleted(domain) ? DELETED_FORMAT : NOT_DELETED_FORMAT,
                domain.getDomainName());
            textValues.add(new TextValue(label, domain.getDomainCode()));
        }
        return textValues;
    }
}
