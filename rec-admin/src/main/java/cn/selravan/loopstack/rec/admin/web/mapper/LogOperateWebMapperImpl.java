/*
 * Maps a collection of LogOperateVO to a list of LogOperate web objects by passing each element to
 * vo2web in the collection's iteration order. A null collection returns null.
 */
package cn.selravan.loopstack.rec.admin.web.mapper;

import cn.selravan.loopstack.rec.admin.web.model.LogOperate;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class LogOperateWebMapperImpl implements LogOperateWebMapper {

    @Override
    public List<LogOperate> vos2webs(Collection<LogOperateVO> vos) {
        if (vos == null) {
            return null;
        }

        List<LogOperate> list = new ArrayList<>(vos.size());
        for (LogOperateVO logOperateVO : vos) {
            list.add(vo2web(logOperateVO));
        }

        return list;
    }
}
