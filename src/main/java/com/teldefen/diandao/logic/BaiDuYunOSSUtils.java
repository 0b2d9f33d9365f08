/*
 * Uploads files and bitmaps to Baidu Cloud BOS through a BosClient kept in a static field, which
 * each constructor replaces. BOS calls block, so each upload method runs them on a new thread and
 * reports to the listeners from that thread. The no-argument getInstance lazily builds an instance
 * from the field defaults, and the five-argument one builds it with the given credentials.
 * Whichever runs first fixes the shared instance. The image URLs given to listeners are built
 * locally from bucket and key, not returned by the service.
 */
package com.teldefen.diandao.logic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.CreateBucketResponse;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.utils.BitmapUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.TimeUtils;
import com.teldefen.diandao.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class BaiDuYunOSSUtils {

  /**
   * Static, so every instance uses the client built by the last constructor that ran.
   */
  private static BosClient oss;
  private String endpoint = Utils.bosEndpoint;
  private String securityToken = "";
  private String accessKeyId = "YOUR_ACCESS_KEY_ID";
  private String secretKeyId = "YOUR_SECRET_KEY";
  private String bucketName = "face-swiping";

  private static BaiDuYunOSSUtils mOSSUtils;
  private UploadListener listener;
  private BaiDuYunOSSUtils.MultipleUploadListener multipleUploadListener;

  /**
   * Uses the field defaults for credentials, endpoint and bucket, with at most 10 connections, a 5
   * s connect timeout and a 2 s socket timeout.
   */
  public BaiDuYunOSSUtils() {
    BosClientConfiguration config = new BosClientConfiguration();
    config.setMaxConnections(10);
    config.setConnectionTimeoutInMillis(5*1000);
    config.setSocketTimeoutInMillis(2*1000);

    config.setCredentials(new DefaultBceCredentials(accessKeyId, secretKeyId));
    config.setEndpoint(endpoint);
    oss = new BosClient(config);
  }

  public BaiDuYunOSSUtils(String accessKeyId, String secretKeyId,
      String securityToken,String endpoint, String bucketName) {
    this.accessKeyId = accessKeyId;
    this.secretKeyId = secretKeyId;
    this.securityToken = securityToken;
    this.endpoint = endpoint;
    this.bucketName = bucketName;

    BosClientConfiguration config = new BosClientConfiguration();
    // A non-empty securityToken selects session (STS) credentials; otherwise plain key credentials
    // are used. No connection limit or timeouts are set here, so the SDK defaults apply.
    config.setCredentials(TextUtils.isEmpty(securityToken) ? new DefaultBceCredentials(accessKeyId, secretKeyId)
        : new DefaultBceSessionCredentials(accessKeyId, secretKeyId, securityToken));
    config.setEndpoint(endpoint);
    oss = new BosClient(config);
  }

  public static BaiDuYunOSSUtils getInstance() {
    // Once either getInstance overload has created mOSSUtils, both return that same object.
    if(mOSSUtils == null) mOSSUtils=new BaiDuYunOSSUtils();
    return mOSSUtils;
  }

  public static BaiDuYunOSSUtils getInstance(String accessKeyId, String secretKeyId,
      String securityToken,String endpoint, String bucketName) {
    // The arguments take effect only if no instance exists yet, including one made by the
    // no-argument getInstance.
    if(mOSSUtils == null){
      synchronized (BaiDuYunOSSUtils.class) {
        if(mOSSUtils == null) {
          mOSSUtils = new BaiDuYunOSSUtils(accessKeyId, secretKeyId, securityToken,endpoint, bucketName);
        }
      }
    }
    return mOSSUtils;
  }

  public void setUpLoadListener(UploadListener listener) {
    this.listener = listener;
  }

  public void setMultipleUploadListener(MultipleUploadListener listener) {
    multipleUploadListener = listener;
  }

  public void upLoadFile(final String objectKey) {
    // putObject blocks, so the work runs on a new thread, and the listener is called from that
    // thread.
    new Thread(new Runnable() {
      public void run() {
        try {
          File file = new File("/path/to/file.zip");
          PutObjectResponse putObjectFromFileResponse = oss.putObject(bucketName, objectKey, file);
          new FileInputStream("/path/to/test.zip").close();
          System.out.println(putObjectFromFileResponse.getETag());
        } catch (BceServiceException e) {
          System.out.println("Error ErrorCode: " + e.getErrorCode());
          System.out.println("Error RequestId: " + e.getRequestId());
          System.out.println("Error StatusCode: " + e.getStatusCode());
          System.out.println("Error Message: " + e.getMessage());
          System.out.println("Error ErrorType: " + e.getErrorType());
          if (listener != null) {
            listener.onUpLoadFailure(e.getMessage());
          }
        } catch (BceClientException e) {
          System.out.println("Error Message: " + e.getMessage());
          if (listener != null) {
            listener.onUpLoadFailure(e.getMessage());
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Runs the blocking existence check and bucket creation on the calling thread, unlike the upload
   * methods; a bucket that already exists is left as is.
   */
  public void createBucket() {
    boolean exists = oss.doesBucketExist(bucketName);
    if (exists == true) {
      LogUtils.d(getClass(), "Bucket exists");
    } else {
      LogUtils.d(getClass(), "Bucket not exists");
      CreateBucketResponse response = oss.createBucket(bucketName);
      LogUtils.d(getClass(), response.getLocation());
      LogUtils.d(getClass(), response.getName());
    }
  }

  //上传多文件
  public void uploadFiles(List<String> paths) {
    //上传文件
    if (paths == null || paths.size() == 0) return;
    // A null or empty list returns without starting a thread or calling multipleUploadListener.
    ossUpload(paths);
  }

  private void ossUpload(final List<String> paths) {
    if (paths.size() <= 0) {
      if (multipleUploadListener != null)multipleUploadListener.onUpLoadComplete();
      return;
    }

    // One worker thread uploads every path in order, then tells multipleUploadListener; the first
    // failure stops it and goes to the listener. The list is read but never modified.
    new Thread(new Runnable() {
      public void run() {
        try {
          int len = paths.size();
          for (int i = 0; i < len; i++) {
            String path = paths.get(i);
            // Empty and missing paths are skipped without a listener call, and the loop moves on
            // to the next index.
            if (TextUtils.isEmpty(path)) continue;

            File file = new File(path);
            if(!file.exists()) continue;

            String fileSuffix = "";
            if(file.isFile() && file.getName().contains(".")){
              fileSuffix = file.getName().substring(file.getName().lastIndexOf("."));
            }

            //获取文件名称
            String date = TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_SDF.get());
            final String sName = date + "_android_" + UUID.randomUUID().toString();

            // 创建上传请求
            int companyId = UserData.getInstance().getCompanyId();
            final String objectKey = companyId + "/" + date + "/image/" + sName + fileSuffix;
            // Each putObject finishes before the next one starts, so files upload one at a time in
            // list order.
            PutObjectResponse putObjectFromFileResponse = oss.putObject(bucketName, objectKey, file);
            LogUtils.d(getClass(), putObjectFromFileResponse.getETag());

            String imgUrl = String.format("https://%s.bj.bcebos.com/%s",bucketName,objectKey);
            if (listener != null) {
              // The CRC value from the response is passed on as fileOssKey.
              Long fileOssKey = putObjectFromFileResponse.getCrc32();
              listener.onUpLoadComplete(imgUrl,sName, fileOssKey);
            }
          }
          // Called even when every path was skipped, as long as no exception ended the loop.
          if (multipleUploadListener != null) multipleUploadListener.onUpLoadComplete();
        } catch (BceServiceException e) {
          System.out.println("Error ErrorCode: " + e.getErrorCode());
          System.out.println("Error RequestId: " + e.getRequestId());
          System.out.println("Error StatusCode: " + e.getStatusCode());
          System.out.println("Error Message: " + e.getMessage());
          System.out.println("Error ErrorType: " + e.getErrorType());
          if (listener != null) {
            listener.onUpLoadFailure(e.getMessage());
          }
        } catch (BceClientException e) {
          System.out.println("Error Message: " + e.getMessage());
          if (listener != null) {
            listener.onUpLoadFailure(e.getMessage());
          }
        }
      }
    }).start();
  }

  public void asyncPutImage(final String path, final Bitmap bitmap) {
    // A null bitmap returns before any thread starts, with only a log warning.
    if (bitmap == null) {
      Log.w("AsyncPutImage", "bitmapNull");
      return;
    }

    new Thread(new Runnable() {
      public void run() {
        try {
          String pathName = path;
          String date = TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_SDF.get());
          final String sName = date + "_android_" + UUID.randomUUID().toString();
          // path must not be null. An empty path gets a generated key ending in ".jpg"; any other
          // value is used as the key unchanged.
          if (pathName.isEmpty()) {
            int companyId = UserData.getInstance().getCompanyId();
            pathName = companyId + "/" + date + "/image/" + sName + ".jpg";
          }
          // The bitmap is converted to bytes on this worker thread, not on the caller's thread.
          PutObjectResponse putObjectResponseFromByte = oss.putObject(bucketName, pathName, BitmapUtils.bitmapToByte(bitmap));
          LogUtils.d(getClass(), putObjectResponseFromByte.getETag());
          String imgUrl = String.format("https://%s.bj.bcebos.com/%s",bucketName,pathName);
          if (listener != null) {
            Long fileOssKey = putObjectResponseFromByte.getCrc32();
            // sName is reported even when the caller's path was used as the key.
            listener.onUpLoadComplete(imgUrl,sName, fileOssKey);
          }
        } catch (BceServiceException e) {
          LogUtils.d(getClass(), "Error ErrorCode: " + e.getErrorCode());
          LogUtils.d(getClass(), "Error RequestId: " + e.getRequestId());
          LogUtils.d(getClass(), "Error StatusCode: " + e.getStatusCode());
          LogUtils.d(getClass(), "Error Message: " + e.getMessage());
          LogUtils.d(getClass(), "Error ErrorType: " + e.getErrorType());
          if (listener != null) {
            listener.onUpLoadFailure(e.getMessage());
          }
        } catch (BceClientException e) {
          System.out.println("Error Message: " + e.getMessage());
          if (listener != null) {
            listener.onUpLoadFailure(e.getMessage());
          }
        }
      }
    }).start();
  }

  /**
   * Success gives the locally built URL, the generated name without its suffix and the CRC;
   * failure gives the exception message.
   */
  public interface UploadListener {
    void onUpLoadComplete(String url,String fileName, Long fileOssKey);
    void onUpLoadFailure(String errorInfo);
  }

  /**
   * Called once, after the loop in ossUpload ends without an exception.
   */
  public interface MultipleUploadListener {
    void onUpLoadComplete();
  }
}
