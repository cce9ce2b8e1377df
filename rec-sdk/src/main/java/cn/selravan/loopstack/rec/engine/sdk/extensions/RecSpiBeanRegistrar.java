/*
 * Registers a Spring bean definition for each implementation of an @RecSpi interface. During
 * registry post-processing it scans the SPI package for interfaces carrying the annotation, asks
 * ServiceLoader for each interface's provider classes, and registers each class under its fully
 * qualified name unless that name is already defined. Each definition uses an instance supplier
 * that builds the object and, when @SpringBean is found, fills matching fields from the bean
 * factory. That factory is captured in postProcessBeanFactory, which Spring calls after
 * registration and before regular beans are instantiated, so the supplier can rely on it.
 */
package cn.selravan.loopstack.rec.engine.sdk.extensions;

import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 把 @RecSpi 接口的实现注册为Spring bean。
 * <li>实现由 ServiceLoader 发现(META-INF/services/接口全名)，bean 名为实现类全名</li>
 * <li>实现类或其父类标有 @SpringBean(X.class) 时，类型为 X 的字段在创建时设为 X 的Spring bean</li>
 */
@Component
public class RecSpiBeanRegistrar implements BeanDefinitionRegistryPostProcessor {

    private static final Logger logger      = LoggerFactory.getLogger(RecSpiBeanRegistrar.class);
    private static final String SPI_PACKAGE = "cn.selravan.loopstack.rec.engine.sdk.spi";
    /** 在注册之后、任何SPI bean创建之前设置 */
    private BeanFactory         beanFactory;

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
        ClassLoader classLoader = ClassUtils.getDefaultClassLoader();
        // Passing false turns off the default @Component filters, so only the @RecSpi include
        // filter added below selects classes.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                // The default check only accepts concrete independent classes and so rejects
                // interfaces; this override lets annotated interfaces through as candidates.
                return beanDefinition.getMetadata().isInterface();
            }
        };
        scanner.addIncludeFilter(new AnnotationTypeFilter(RecSpi.class));
        for (BeanDefinition candidate : scanner.findCandidateComponents(SPI_PACKAGE)) {
            Class<?> spi = ClassUtils.resolveClassName(candidate.getBeanClassName(), classLoader);
            // Provider.type() reads the listed class without instantiating it, so construction is
            // left to the bean definition.
            ServiceLoader.load(spi, classLoader).stream().map(ServiceLoader.Provider::type).forEach(type -> {
                // A class listed under two SPI interfaces, or a name already defined elsewhere, is
                // registered once and the existing definition is kept.
                if (!registry.containsBeanDefinition(type.getName())) {
                    registry.registerBeanDefinition(type.getName(), definition(type));
                    logger.info("[RecSpiBeanRegistrar] {} -> {}", spi.getSimpleName(), type.getName());
                }
            });
        }
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        // Kept for the instance suppliers, which run later when SPI beans are created.
        this.beanFactory = beanFactory;
    }

    private <T> RootBeanDefinition definition(Class<T> type) {
        // The supplier runs at bean creation rather than at registration, so beanFactory has been
        // set by then.
        return new RootBeanDefinition(type, () -> {
            // Needs a no-argument constructor; an abstract class or a missing constructor makes
            // bean creation fail.
            T instance = BeanUtils.instantiateClass(type);
            // The merged-annotation lookup also searches superclasses, so an annotation on an
            // abstract base class applies to every subclass, as with the test SPIs.
            SpringBean springBean = AnnotatedElementUtils.findMergedAnnotation(type, SpringBean.class);
            if (springBean != null) {
                // Looked up by type: a missing or ambiguous bean of that type makes creation of
                // this SPI bean fail.
                Object bean = beanFactory.getBean(springBean.value());
                // doWithFields walks the class and its superclasses, so inherited protected fields
                // are set as well; the filter matches the exact field type only, so a field typed
                // as a supertype or interface of value stays null.
                ReflectionUtils.doWithFields(type, field -> {
                    ReflectionUtils.makeAccessible(field);
                    ReflectionUtils.setField(field, instance, bean);
                }, field -> field.getType() == springBean.value());
            }
            return instance;
        });
    }
}
