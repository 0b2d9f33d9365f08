// Stand-in for the Baidu BOS Android SDK's BosClient (not served by any registry): blocking HTTP calls
// to {endpoint}/{bucket}[/{key}] (PUT object, HEAD bucket, PUT bucket) with a bce-auth-v1 header
// naming the access key (unsigned), and the session token of temporary keys.
package com.baidubce.services.bos;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.model.CreateBucketResponse;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BosClient {
    private final BosClientConfiguration config;
    private final Semaphore permits;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
        permits = new Semaphore(Math.max(1, config.maxConnections));
    }

    public PutObjectResponse putObject(String bucketName, String key, File file) {
        try {
            return putObject(bucketName, key, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new BceClientException("Unable to read " + file, e);
        }
    }

    public PutObjectResponse putObject(String bucketName, String key, byte[] data) {
        StringBuilder path = new StringBuilder("/").append(bucketName);
        for (String part : key.split("/", -1)) {
            path.append('/').append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        HttpURLConnection c = send("PUT", path.toString(), data, false);
        String eTag = c.getHeaderField("ETag");
        String crc = c.getHeaderField("x-bce-content-crc32");
        return new PutObjectResponse(eTag == null ? null : eTag.replace("\"", ""), crc == null ? null : Long.valueOf(crc.trim()));
    }

    public boolean doesBucketExist(String bucketName) {
        return send("HEAD", "/" + bucketName, null, true) != null;
    }

    public CreateBucketResponse createBucket(String bucketName) {
        return new CreateBucketResponse(send("PUT", "/" + bucketName, new byte[0], false).getHeaderField("Location"), bucketName);
    }

    /** Returns the answered connection, or null for a 404 when notFoundIsNull. */
    private HttpURLConnection send(String method, String path, byte[] body, boolean notFoundIsNull) {
        String endpoint = config.endpoint.contains("://") ? config.endpoint : "http://" + config.endpoint;
        permits.acquireUninterruptibly();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(endpoint.replaceAll("/+$", "") + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(config.connectionTimeoutInMillis);
            c.setReadTimeout(config.socketTimeoutInMillis);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            String ak = config.credentials == null ? "" : config.credentials.getAccessKeyId();
            // The header carries only the access key, a UTC timestamp and an 1800-second expiry,
            // with empty signed-header and signature fields, so the secret key is never used; the
            // real BOS client signs every request with an HMAC-SHA256 signature derived from the
            // secret key.
            c.setRequestProperty("Authorization", "bce-auth-v1/" + ak + "/" + f.format(new Date()) + "/1800//");
            if (config.credentials instanceof DefaultBceSessionCredentials) {
                c.setRequestProperty("x-bce-security-token", ((DefaultBceSessionCredentials) config.credentials).getSessionToken());
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body);
                }
            }
            int status = c.getResponseCode();
            if (status / 100 == 2) return c;
            if (status == 404 && notFoundIsNull) return null;
            String err = read(c.getErrorStream());
            Matcher code = Pattern.compile("\"code\"\\s*:\\s*\"([^\"]*)\"").matcher(err);
            Matcher msg = Pattern.compile("\"message\"\\s*:\\s*\"([^\"]*)\"").matcher(err);
            throw new BceServiceException(msg.find() ? msg.group(1) : "HTTP " + status + " " + c.getResponseMessage(),
                    code.find() ? code.group(1) : null, c.getHeaderField("x-bce-request-id"), status);
        } catch (IOException e) {
            throw new BceClientException("Unable to execute HTTP request: " + e.getMessage(), e);
        } finally {
            permits.release();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
