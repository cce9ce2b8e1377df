/*
 * Reply from an engine node endpoint: a success flag plus a content string.
 */
package cn.selravan.loopstack.rec.common.model.socket;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 引擎节点接口的返回
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SocketMessage {
    private boolean success;
    private String content;
}
