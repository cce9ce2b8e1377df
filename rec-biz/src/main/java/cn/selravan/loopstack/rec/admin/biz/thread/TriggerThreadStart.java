/*
 * Spring bean that, once its register and lock services are injected, hands them to TriggerThread
 * and starts its schedulers and drain thread.
 */
package cn.selravan.loopstack.rec.admin.biz.thread;

import cn.selravan.loopstack.rec.admin.biz.service.LockService;
import cn.selravan.loopstack.rec.admin.biz.service.RegisterService;

import javax.annotation.Resource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

/**
 * 启动心跳监测线程
 *
 */
@Service
public class TriggerThreadStart implements InitializingBean {

    /** 注册服务 */
    @Resource
    private RegisterService registerService;
    /** 锁 */
    @Resource
    private LockService     lockService;
    /**
     * 初始化Bean调用
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        TriggerThread.setRegisterService(registerService);
        TriggerThread.setLockService(lockService);
        // Start comes last because its tasks fire immediately and read the services set just
        // above.
        TriggerThread.start();
    }
}
