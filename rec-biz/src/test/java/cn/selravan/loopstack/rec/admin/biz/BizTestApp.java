package cn.selravan.loopstack.rec.admin.biz;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Test boot: scans the whole admin and points Spring Data at an in-process MongoDB.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@ComponentScan("cn.selravan.loopstack.rec")
public class BizTestApp {

    /** one in-memory server for the JVM, on a free loopback port */
    static final String MONGO_URI;

    static {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", 0);
        MONGO_URI = "mongodb://127.0.0.1:" + server.getLocalAddress().getPort() + "/rec";
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
    }
}
