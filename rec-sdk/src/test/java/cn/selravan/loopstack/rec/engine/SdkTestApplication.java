package cn.selravan.loopstack.rec.engine;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 测试用的启动类，扫描 engine 包
 */
@SpringBootApplication
public class SdkTestApplication {
}
