// Stand-in for the Baidu BOS Android SDK's CreateBucketResponse (not served by any registry).
package com.baidubce.services.bos.model;

public class CreateBucketResponse {
    private final String location;
    private final String name;

    public CreateBucketResponse(String location, String name) {
        this.location = location;
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }
}
