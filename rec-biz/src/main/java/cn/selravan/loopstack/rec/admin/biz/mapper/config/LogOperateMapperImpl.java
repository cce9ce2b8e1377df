/*
 * Converts operation-log records between LogOperateDO and LogOperateVO, one at a time or per list.
 * The module field goes through the injected ModuleTypeEnumConverter. The operator type is handled
 * inline, with the enum constant name used as the stored string. The remaining fields (id,
 * targetId, content, createTime and env) are copied unchanged.
 */
package cn.selravan.loopstack.rec.admin.biz.mapper.config;

import cn.selravan.loopstack.rec.admin.biz.mapper.convertor.ModuleTypeEnumConverter;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.LogOperateDO;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LogOperateMapperImpl implements LogOperateMapper {

    /**
     * Field-injected. If this class is not wired by Spring, the field stays null and both
     * single-object methods throw NullPointerException for non-null input.
     */
    @Autowired
    private ModuleTypeEnumConverter moduleTypeEnumConverter;

    @Override
    public LogOperateVO do2vo(LogOperateDO t) {
        if (t == null) {
            return null;
        }
        LogOperateVO logOperateVO = new LogOperateVO();
        logOperateVO.setId(t.getId());
        logOperateVO.setModule(moduleTypeEnumConverter.asEnum(t.getModule()));
        logOperateVO.setTargetId(t.getTargetId());

        // The null check keeps a missing operator type null in the VO. A non-null string must
        // match a LogOperatorTypeEnum constant name exactly. Otherwise Enum.valueOf throws
        // IllegalArgumentException, and one bad record makes the whole dos2vos call fail.
        if (t.getOperatorType() != null) {
            logOperateVO.setOperatorType(Enum.valueOf(LogOperatorTypeEnum.class, t.getOperatorType()));
        }

        logOperateVO.setContent(t.getContent());
        logOperateVO.setCreateTime(t.getCreateTime());
        logOperateVO.setEnv(t.getEnv());

        return logOperateVO;
    }

    @Override
    public List<LogOperateVO> dos2vos(Collection<LogOperateDO> ts) {
        if (ts == null) {
            return null;
        }
        List<LogOperateVO> list = new ArrayList<LogOperateVO>(ts.size());
        for (LogOperateDO logOperateDO : ts) {
            list.add(do2vo(logOperateDO));
        }
        return list;
    }

    @Override
    public LogOperateDO vo2do(LogOperateVO r) {
        if (r == null) {
            return null;
        }
        LogOperateDO logOperateDO = new LogOperateDO();
        logOperateDO.setId(r.getId());
        logOperateDO.setModule(moduleTypeEnumConverter.asString(r.getModule()));
        logOperateDO.setTargetId(r.getTargetId());

        // name() writes the constant's exact name, which is the form that Enum.valueOf accepts in
        // do2vo, so the operator type survives a round trip.
        if (r.getOperatorType() != null) {
            logOperateDO.setOperatorType(r.getOperatorType().name());
        }

        logOperateDO.setContent(r.getContent());
        logOperateDO.setCreateTime(r.getCreateTime());
        logOperateDO.setEnv(r.getEnv());

        return logOperateDO;
    }

    @Override
    public List<LogOperateDO> vos2dos(List<LogOperateVO> rs) {
        if (rs == null) {
            return null;
        }
        // Input order is kept, and a null element in rs maps to a null entry.
        List<LogOperateDO> list = new ArrayList<LogOperateDO>(rs.size());
        for (LogOperateVO logOperateVO : rs) {
            list.add(vo2do(logOperateVO));
        }
        return list;
    }
}
