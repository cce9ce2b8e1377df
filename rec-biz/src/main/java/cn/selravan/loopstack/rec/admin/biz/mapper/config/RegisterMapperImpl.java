/*
 * Converts registration records between RegisterDO and RegisterVO by copying each of the thirteen
 * fields across, with no type conversion and no defaults. Besides the id, uuid, description,
 * create and update times, delete flag and env, it carries the client address, port, app name,
 * register and last-update times, and domain. The single-object methods return null for null
 * input. The list methods build a presized list by calling those methods for each element.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.RegisterDO;
import cn.selravan.loopstack.rec.common.model.config.RegisterVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RegisterMapperImpl implements RegisterMapper {

    @Override
    public RegisterVO do2vo(RegisterDO t) {
        if (t == null) {
            return null;
        }
        RegisterVO registerVO = new RegisterVO();
        registerVO.setId(t.getId());
        registerVO.setUuid(t.getUuid());
        registerVO.setDesc(t.getDesc());
        registerVO.setCreateTime(t.getCreateTime());
        registerVO.setUpdateTime(t.getUpdateTime());
        registerVO.setIsDelete(t.getIsDelete());
        registerVO.setEnv(t.getEnv());
        registerVO.setClientAddress(t.getClientAddress());
        // The port is passed through unchanged, with no range check, so whatever the DO holds
        // reaches the VO.
        registerVO.setClientPort(t.getClientPort());
        registerVO.setAppName(t.getAppName());
        registerVO.setRegisterTime(t.getRegisterTime());
        registerVO.setLastUpdateTime(t.getLastUpdateTime());
        registerVO.setDomain(t.getDomain());

        return registerVO;
    }

    @Override
    public List<RegisterVO> dos2vos(Collection<RegisterDO> ts) {
        if (ts == null) {
            return null;
        }
        // A null element in ts becomes a null entry here, because do2vo returns null for it. The
        // order of the input is kept.
        List<RegisterVO> list = new ArrayList<RegisterVO>(ts.size());
        for (RegisterDO registerDO : ts) {
            list.add(do2vo(registerDO));
        }
        return list;
    }

    /**
     * Mirror of do2vo over the same thirteen fields. A field added to RegisterDO or RegisterVO
     * must be added to both methods to survive a round trip.
     */
    @Override
    public RegisterDO vo2do(RegisterVO r) {
        if (r == null) {
            return null;
        }
        RegisterDO registerDO = new RegisterDO();
        registerDO.setId(r.getId());
        registerDO.setUuid(r.getUuid());
        registerDO.setDesc(r.getDesc());
        registerDO.setCreateTime(r.getCreateTime());
        registerDO.setUpdateTime(r.getUpdateTime());
        registerDO.setIsDelete(r.getIsDelete());
        registerDO.setEnv(r.getEnv());
        registerDO.setClientAddress(r.getClientAddress());
        registerDO.setClientPort(r.getClientPort());
        registerDO.setAppName(r.getAppName());
        registerDO.setRegisterTime(r.getRegisterTime());
        registerDO.setLastUpdateTime(r.getLastUpdateTime());
        registerDO.setDomain(r.getDomain());

        return registerDO;
    }

    @Override
    public List<RegisterDO> vos2dos(List<RegisterVO> rs) {
        if (rs == null) {
            return null;
        }
        // Presized to rs.size(). Each element is converted by vo2do, so null elements come back as
        // null entries.
        List<RegisterDO> list = new ArrayList<RegisterDO>(rs.size());
        for (RegisterVO registerVO : rs) {
            list.add(vo2do(registerVO));
        }
        return list;
    }
}
