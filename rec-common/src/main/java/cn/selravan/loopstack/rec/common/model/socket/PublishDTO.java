/*
 * Set of domain codes to push a refresh for; duplicate codes collapse.
 */
package cn.selravan.loopstack.rec.common.model.socket;

import java.util.Set;

import lombok.Data;

/**
 * 推送刷新的领域code
 */
@Data
public class PublishDTO {
    private Set<String> domainCodes;
}
