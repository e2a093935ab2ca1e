package com.fenrotia.edit333.entitys;

/**
 * One credential pair of the speech service; type names the function it is for
 * (e.g. "vtb_baidu_type_audio_identify_short").
 */
public class BaiDuKeyEntity {
    private String type;
    private String key;
    private String secret;

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
