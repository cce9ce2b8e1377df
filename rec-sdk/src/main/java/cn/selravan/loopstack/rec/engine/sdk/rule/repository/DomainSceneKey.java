/*
 * Immutable strategy key; Lombok generates equals and hashCode over both codes for map lookups.
 */
package cn.selravan.loopstack.rec.engine.sdk.rule.repository;

import lombok.Value;

/**
 * 策略的键：领域code + 场景code
 */
@Value
public class DomainSceneKey {
    String domainCode;
    String sceneCode;
}
