package com.fenrotia.edit333.entitys;

/**
 * Credentials of one speech-service function; type names the function
 * (e.g. "vtb_baidu_type_audio_identify_short").
 */
public class BaiDuKeyEntity {
    private String type;
    private String key;
    private String secret;

    public BaiDuKeyEntity(String type, String key, String secret) {
        this.type = type;
        this.key = key;
        this.secret = secret;
    }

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
