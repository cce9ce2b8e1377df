package cn.selravan.loopstack.rec.admin.biz;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * All biz tests share one context (same config, same property source) and one Mongo server.
 */
@SpringBootTest(classes = BizTestApp.class)
public abstract class AbstractBizTest {

    @DynamicPropertySource
    static void mongo(DynamicPropertyRegistry registry) {
        registry.add("spring.data.mongodb.uri", () -> BizTestApp.MONGO_URI);
    }
}
