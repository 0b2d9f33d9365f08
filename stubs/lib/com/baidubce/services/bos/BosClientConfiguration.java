// Stand-in for the Baidu BOS Android SDK's BosClientConfiguration (not served by any registry):
// endpoint, credentials, timeouts and the limit of concurrent requests.
package com.baidubce.services.bos;

import com.baidubce.auth.DefaultBceCredentials;

public class BosClientConfiguration {
    int maxConnections = 50;
    int connectionTimeoutInMillis = 50000;
    int socketTimeoutInMillis = 50000;
    DefaultBceCredentials credentials;
    String endpoint;

    public void setMaxConnections(int v) { maxConnections = v; }
    public void setConnectionTimeoutInMillis(int v) { connectionTimeoutInMillis = v; }
    public void setSocketTimeoutInMillis(int v) { socketTimeoutInMillis = v; }
    public void setCredentials(DefaultBceCredentials v) { credentials = v; }
    public void setEndpoint(String v) { endpoint = v; }
}
