/*
 * Keeps the registry of engine nodes in MongoDB, keyed in doRegister by domain, client address and
 * port. Registrations create or refresh records with new timestamps and a cleared deleted flag.
 * Plain save, query and delete go straight through RegisterDAO, with RegisterMapper converting VOs
 * and DOs. publish selects one node's records and passes them to TriggerThread, and no method here
 * fires a LogEvent.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.selravan.loopstack.rec.admin.biz.mapper.config.RegisterMapper;
import cn.selravan.loopstack.rec.admin.biz.service.RegisterService;
import cn.selravan.loopstack.rec.admin.biz.thread.TriggerThread;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.RegisterDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.RegisterDO;
import cn.selravan.loopstack.rec.common.model.config.RegisterVO;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 引擎节点注册服务
 * <p>
 * 注册信息随心跳每30秒保存一次, 所以这里的保存不记操作日志.
 */
@Service
public class RegisterServiceImpl implements RegisterService {
    @Resource
    private RegisterDAO    registerDAO;
    @Resource
    private RegisterMapper registerMapper;

    @Override
    public List<RegisterVO> queryAll() {
        return registerMapper.dos2vos(registerDAO.queryAll());
    }

    @Override
    public void save(RegisterVO register) {
        if (doInsert(register)) {
            registerDAO.insert(registerMapper.vo2do(register));
        } else {
            registerDAO.update(registerMapper.vo2do(register));
        }
    }

    @Override
    public RegisterVO queryById(String id) {
        return registerMapper.do2vo(registerDAO.queryOneById(id));
    }

    @Override
    public PageList<RegisterVO> queryPage(RegisterVO register, int pageNum, int pageSize) {
        PageList<RegisterDO> pageQuery = registerDAO.pageQuery(registerMapper.vo2do(register), pageNum, pageSize);
        return new PageList<>(registerMapper.dos2vos(pageQuery.getData()), pageQuery.getPaginator());
    }

    @Override
    public void deleteById(String id) {
        registerDAO.deleteById(id);
    }

    /**
     * 同一 domain + 地址 + 端口 已注册过则更新, 否则新增; 两种情况都重新计时并置为有效
     */
    @Override
    public void doRegister(List<RegisterVO> registers) {
        if (CollectionUtils.isEmpty(registers)) {
            return;
        }
        for (RegisterVO register : registers) {
            // Taken per item, so records in one batch can get slightly different times.
            Date now = new Date();
            RegisterDO exist = registerDAO.queryUnionOne(register.getDomain(), register.getClientAddress(),
                register.getClientPort());
            if (exist == null) {
                RegisterDO insert = registerMapper.vo2do(register);
                insert.setRegisterTime(now);
                insert.setLastUpdateTime(now);
                // Setting isDelete to 0 here and in the update branch revives a node that had been
                // marked deleted.
                insert.setIsDelete(0);
                registerDAO.insert(insert);
            } else {
                // On an existing record only appName is copied from the incoming VO; all other
                // incoming fields are ignored and the stored values kept.
                exist.setAppName(register.getAppName());
                exist.setRegisterTime(now);
                exist.setLastUpdateTime(now);
                exist.setIsDelete(0);
                registerDAO.update(exist);
            }
        }
    }

    /**
     * 把该节点地址的注册交给推送线程; publishAllConfig 为 "true" 时连同已失效的一起推送
     */
    @Override
    public void publish(String nodeIp, String publishAllConfig) {
        // parseBoolean ignores case and treats null or any other text as false, so only values
        // such as "true" or "TRUE" include deleted registrations.
        boolean all = Boolean.parseBoolean(publishAllConfig);
        // Filters the full registry in memory, and StringUtils.equals also matches a null nodeIp
        // to records whose address is null. An empty result is still passed to trigger.
        List<RegisterVO> registers = queryAll().stream()
            .filter(register -> StringUtils.equals(nodeIp, register.getClientAddress()))
            .filter(register -> all || !isDeleted(register))
            .collect(Collectors.toList());
        TriggerThread.trigger(registers);
    }
}
