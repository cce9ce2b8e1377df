/*
 * Spring configuration that provides the EventDispatcher bean, named eventDispatcher and backed by
 * DefaultEventDispatcher, and stores the ApplicationContext that Spring passes in during startup.
 */
package cn.selravan.loopstack.rec.admin.biz.config;

import cn.selravan.loopstack.rec.spi.event.DefaultEventDispatcher;
import cn.selravan.loopstack.rec.spi.event.EventDispatcher;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RecAdminConfig implements ApplicationContextAware, InitializingBean {

    private ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.context = applicationContext;
    }

    @Override
    public void afterPropertiesSet() throws Exception {

    }

    /**
     * Spring keeps one shared instance of this bean, so every class that is injected with
     * eventDispatcher gets the same dispatcher.
     */
    @Bean("eventDispatcher")
    public EventDispatcher eventDispatcher() {
        return new DefaultEventDispatcher();
    }
}
