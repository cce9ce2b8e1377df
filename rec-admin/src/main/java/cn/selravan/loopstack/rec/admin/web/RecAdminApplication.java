/*
 * Spring Boot entry point for the config admin; scanning the whole cn.selravan.loopstack.rec
 * package also picks up beans defined outside this web package.
 */
package cn.selravan.loopstack.rec.admin.web;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 配置中心启动类，扫描 cn.selravan.loopstack.rec 下的全部组件
 */
@SpringBootApplication(scanBasePackages = "cn.selravan.loopstack.rec")
public class RecAdminApplication {

    public static void main(String[] args) {
        SpringApplication.run(RecAdminApplication.class, args);
    }
}
