/*
 * Label-value pair with an optional extra string; the two-argument constructor delegates to the
 * all-args one and leaves extra null.
 */
package cn.selravan.loopstack.rec.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 下拉选项：展示文本、取值和附加信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TextValue {
    private String text;
    private String value;
    private String extra;

    public TextValue(String text, String value) {
        this(text, value, null);
    }
}
