/*
 * REST endpoints for the engine node register under /rec/register. Engine nodes call doRegister
 * over HTTP, and the admin pages, deletes and publishes to the resulting rows. Bodies bind
 * straight to RegisterDTO or RegisterVO, with no mapper.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import cn.selravan.loopstack.rec.admin.biz.service.RegisterService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.model.config.RegisterVO;
import cn.selravan.loopstack.rec.common.model.socket.RegisterDTO;
import cn.selravan.loopstack.rec.common.result.R;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 引擎节点注册表，直接收发 RegisterVO
 */
@RestController
@RequestMapping("/rec/register")
public class RegisterController {

    @Resource
    private RegisterService registerService;

    /**
     * 引擎节点注册：domain 中每个逗号分隔的领域 code 对应一条注册
     */
    @PostMapping("/doRegister")
    public R<Void> doRegister(@RequestBody RegisterDTO registerDTO) {
        // Example: domain "a, b" splits into "a" and " b", which trim to a and b and give two
        // RegisterVOs sharing address, port and app name. A null domain becomes "", whose single
        // empty piece is filtered out, so an empty list reaches the service. Repeated codes such
        // as "a,a" collapse into one row.
        List<RegisterVO> registers = Arrays.stream(StringUtils.defaultString(registerDTO.getDomain()).split(","))
            .map(String::trim).filter(StringUtils::isNotEmpty).distinct().map(domain -> {
                RegisterVO register = new RegisterVO();
                register.setClientAddress(registerDTO.getClientAddress());
                register.setClientPort(registerDTO.getClientPort());
                register.setAppName(registerDTO.getAppName());
                register.setDomain(domain);
                return register;
            }).collect(Collectors.toList());
        registerService.doRegister(registers);
        return R.ok();
    }

    @PostMapping("/queryPage")
    public R<PageList<RegisterVO>> queryPage(@RequestBody(required = false) RegisterVO register,
                                             @RequestParam(defaultValue = "1") int pageNum,
                                             @RequestParam(defaultValue = "10") int pageSize) {
        // A missing body becomes an empty RegisterVO filter.
        return R.ok(registerService.queryPage(register == null ? new RegisterVO() : register, pageNum, pageSize));
    }

    @GetMapping("/deleteById")
    public R<Void> deleteById(@RequestParam String id) {
        // Removes one row by id; in the tests the count drops from 2 to 1 after deleting one of
        // two domains registered together.
        registerService.deleteById(id);
        return R.ok();
    }

    /**
     * 向 nodeIp 上的节点推送刷新；publishAllConfig 为 "true" 时推送其全部注册
     */
    @GetMapping("/publish")
    public R<Void> publish(@RequestParam String nodeIp, @RequestParam(defaultValue = "false") String publishAllConfig) {
        // publishAllConfig is passed on as the raw string, defaulting to "false"; the service
        // decides how to read it.
        registerService.publish(nodeIp, publishAllConfig);
        return R.ok();
    }
}
