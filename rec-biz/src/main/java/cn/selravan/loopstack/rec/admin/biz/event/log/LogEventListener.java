/*
 * Turns each LogEvent fired on the event dispatcher into an operation log entry. Spring injects
 * the dispatcher and the log service, then calls afterPropertiesSet, which subscribes this bean
 * for LogEvent. From then on, onEvent copies the event's four fields into a new LogOperateVO and
 * passes it to the log service.
 */
package cn.selravan.loopstack.rec.admin.biz.event.log;

import cn.selravan.loopstack.rec.admin.biz.service.LogOperateService;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;
import cn.selravan.loopstack.rec.spi.event.EventDispatcher;
import cn.selravan.loopstack.rec.spi.event.EventListener;

import javax.annotation.Resource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * 操作日志监听: 在事件分发器上注册自己, 把LogEvent记成操作日志
 */
@Component
public class LogEventListener implements EventListener<LogEvent>, InitializingBean {

    @Resource
    private EventDispatcher   eventDispatcher;
    @Resource
    private LogOperateService logOperateService;

    @Override
    public void afterPropertiesSet() {
        // Registration has to come after injection, because eventDispatcher is still null before
        // Spring sets it.
        eventDispatcher.register(LogEvent.class, this);
    }

    @Override
    public void onEvent(LogEvent event) {
        LogOperateVO logOperate = new LogOperateVO();
        logOperate.setTargetId(event.getTargetId());
        logOperate.setModule(event.getModule());
        logOperate.setContent(event.getContent());
        logOperate.setOperatorType(event.getOperatorType());
        logOperateService.log(logOperate);
    }
}
