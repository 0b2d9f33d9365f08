// Stand-in for the Baidu BOS Android SDK's PutObjectResponse (not served by any registry).
package com.baidubce.services.bos.model;

public class PutObjectResponse {
    private final String eTag;
    private final Long crc32;

    public PutObjectResponse(String eTag, Long crc32) {
        this.eTag = eTag;
        this.crc32 = crc32;
    }

    public String getETag() {
        return eTag;
    }

    public Long getCrc32() {
        return crc32;
    }
}
