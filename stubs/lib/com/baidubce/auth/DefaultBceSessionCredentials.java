// Stand-in for the Baidu BCE SDK's DefaultBceSessionCredentials (BOS Android SDK, not served by any registry):
// temporary access keys with the session token that goes with them.
package com.baidubce.auth;

public class DefaultBceSessionCredentials extends DefaultBceCredentials {
    private final String sessionToken;

    public DefaultBceSessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        super(accessKeyId, secretKey);
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
