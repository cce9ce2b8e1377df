package cn.selravan.loopstack.rec.admin.dal.mongodb.mongo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.DomainDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.LogOperateDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DomainDO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.LogOperateDO;
import cn.selravan.loopstack.rec.admin.dal.utils.service.IDGeneratorServiceImpl;

import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * The DAOs against an in-memory server: hooks, paging, env filter and the regex name filter.
 */
class MongoDAOTest {

    private static MongoServer server;
    private static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void start() {
        server = new MongoServer(new MemoryBackend());
        String uri = server.bindAndGetConnectionString();
        context = new AnnotationConfigApplicationContext();
        context.registerBean("mongoTemplate", MongoTemplate.class, () -> new MongoTemplate(MongoClients.create(uri), "t"));
        context.register(IDGeneratorServiceImpl.class, MongoDomainDAO.class, MongoLogOperateDAO.class);
        context.refresh();
    }

    @AfterAll
    static void stop() {
        context.close();
        server.shutdown();
    }

    @Test
    void domainLifecycle() {
        DomainDAO dao = context.getBean(DomainDAO.class);
        for (int i = 0; i < 3; i++) {
            DomainDO d = new DomainDO();
            d.setId("");
            d.setDomainName("a.b" + i);
            d.setDomainCode("code" + i);
            dao.insert(d);
            assertNotNull(d.getId());
            assertTrue(d.getUuid().startsWith("REC"));
            assertEquals("default", d.getEnv());
        }
        DomainDO other = new DomainDO();
        other.setDomainName("aXb");
        dao.insert(other);

        DomainDO filter = new DomainDO();
        filter.setDomainName("A.B");
        PageList<DomainDO> page = dao.pageQuery(filter, 2, 2);
        assertEquals(3, page.getPaginator().getTotal());
        assertEquals(1, page.getData().size());
        assertTrue(page.getData().get(0).getDomainName().startsWith("a.b"));

        DomainDO one = dao.queryByDomainCode("code1");
        one.setDesc("changed");
        one.setEnv(null);
        dao.update(one);
        assertEquals("changed", dao.queryOneById(one.getId()).getDesc());
        assertEquals(one.getId(), dao.queryByUuid(one.getUuid()).getId());
        assertEquals(one.getId(), dao.queryByDomainName("a.b1").getId());
        assertNull(dao.queryByDomainName("a.b"));
        assertEquals(4, dao.queryAll().size());
    }

    @Test
    void logPage() {
        LogOperateDAO dao = context.getBean(LogOperateDAO.class);
        LogOperateDO log = new LogOperateDO();
        log.setTargetId("T1");
        log.setModule("REC_DOMAIN");
        log.setOperatorType("CREATE");
        dao.insert(log);
        assertEquals(1, dao.pageQuery("T1", "REC_DOMAIN", 1, 10).getData().size());
        assertEquals(0, dao.pageQuery("T1", "REC_SCENE", 1, 10).getPaginator().getTotal());
        assertNotNull(dao.pageQuery(null, null, 0, 0).getData().get(0).getCreateTime());
    }
}
