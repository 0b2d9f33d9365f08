/*
 * Uploads files and bitmaps to Alibaba Cloud OSS and fetches objects through one OSSClient kept in
 * a static field, which each constructor replaces. The five-argument getInstance creates the
 * shared instance once with STS credentials. The no-argument getInstance only returns that
 * instance, so the five-argument one must run first. A multi-file upload is a chain: each success
 * callback removes the head path and starts the next one, and a failure stops the chain. Results
 * go to the single UploadListener for each file, and to MultipleUploadListener once the list is
 * empty, all through the SDK's asynchronous callbacks.
 */
package com.teldefen.diandao.logic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.utils.BitmapUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.TimeUtils;
import com.teldefen.diandao.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

public class AliyunOSSUtils {

  /**
   * Static, so every instance uses the client built by the most recent constructor call, including
   * direct calls to the public constructors outside getInstance.
   */
  private static OSS oss;
  private String endpoint = "";
  private String securityToken = "";
  private String accessKeyId = "";
  private String secretKeyId = "";
  private String bucketName = "";

  private static AliyunOSSUtils mOSSUtils;
  /**
   * One listener serves both uploadFiles and asyncPutImage, and it is read when a callback fires,
   * so replacing it also redirects results of uploads already in flight.
   */
  private UploadListener listener;
  private MultipleUploadListener multipleUploadListener;

  /**
   * Takes no arguments, so the client is built from the fields' initial values; this still
   * replaces the shared static client.
   */
  public AliyunOSSUtils() {
    OSSStsTokenCredentialProvider
        credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
    ClientConfiguration conf = new ClientConfiguration();
    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
    conf.setSocketTimeout(15 * 1000); // socket超时15秒
    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
    oss = new OSSClient(MyApplication.context, endpoint, credentialProvider, conf);
  }

  /**
   * The stored bucketName is used by every later request, and the client built here becomes the
   * one all instances share.
   */
  public AliyunOSSUtils(String accessKeyId, String secretKeyId, String securityToken,String endpoint,
      String bucketName) {
    this.accessKeyId = accessKeyId;
    this.secretKeyId = secretKeyId;
    this.securityToken = securityToken;
    this.endpoint = endpoint;
    this.bucketName = bucketName;

    OSSStsTokenCredentialProvider
        credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
    ClientConfiguration conf = new ClientConfiguration();
    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
    conf.setSocketTimeout(15 * 1000); // socket超时15秒
    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
    oss = new OSSClient(MyApplication.context, endpoint, credentialProvider, conf); // 初始化
  }

  public static AliyunOSSUtils getInstance() {
    // Returns null until getInstance with arguments has run, so callers must check for null.
    if(mOSSUtils == null) return null;
    return mOSSUtils;
  }

  public static AliyunOSSUtils getInstance(String accessKeyId, String secretKeyId,
      String securityToken,String endpoint, String bucketName) {
    // The arguments take effect only on the first call. Later calls return the existing instance
    // and ignore them, so new credentials such as a fresh token are not applied.
    if(mOSSUtils == null){
      synchronized (AliyunOSSUtils.class) {
        if(mOSSUtils == null) {
          mOSSUtils = new AliyunOSSUtils(accessKeyId, secretKeyId, securityToken,endpoint, bucketName);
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

  //下载文件
  public void downLoadFile(String objectKey) {
    GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
    oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
      @Override
      public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        LogUtils.d("Content-Length", getClass(), result.getContentLength() + "");
        byte[] buffer = new byte[2048];
        // Reads the body to its end in 2048-byte chunks without keeping the bytes;
        // try-with-resources closes the stream even when read throws.
        try (InputStream inputStream = result.getObjectContent()) { // 请求成功
          while (inputStream.read(buffer) != -1) {
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(GetObjectRequest request, ClientException clientExcepion,
          ServiceException serviceException) { // 请求异常
        // 本地异常如网络异常等
        if (clientExcepion != null) {
          clientExcepion.printStackTrace();
        }
        // 服务异常
        if (serviceException != null) {
          LogUtils.e("ErrorCode", getClass(), serviceException.getErrorCode());
          LogUtils.e("RequestId", getClass(), serviceException.getRequestId());
          LogUtils.e("HostId", getClass(), serviceException.getHostId());
          LogUtils.e("RawMessage", getClass(), serviceException.getRawMessage());
        }
      }
    });
  }

  //上传多文件
  public void uploadFiles(List<String> paths) {
    //上传文件
    if (paths == null || paths.size() == 0) return;
    // A null or empty list returns before the chain starts, so multipleUploadListener is not
    // called. The list is modified in place, so it must support remove(0); a fixed-size list such
    // as one from Arrays.asList would throw.
    ossUpload(paths);
  }

  //逐个上传列表中的文件
  private void ossUpload(final List<String> paths) {
    // Reached once every path has been removed, that is, after the last successful upload.
    if (paths.size() <= 0) {
      if (multipleUploadListener != null)multipleUploadListener.onUpLoadComplete();
      return;
    }

    final String path = paths.get(0);
    // Empty and missing paths are dropped and skipped at once, with no listener call for them.
    if (TextUtils.isEmpty(path)) {
      paths.remove(0);
      ossUpload(paths);
      return;
    }

    File file = new File(path);
    if(!file.exists()){
      paths.remove(0);
      ossUpload(paths);
      return;
    }

    String fileSuffix = "";
    // An existing directory, or a file name without a dot, gets no suffix.
    if(file.isFile() && file.getName().contains(".")){
      fileSuffix = file.getName().substring(file.getName().lastIndexOf("."));
    }

    //获取文件名称
    String date = TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_SDF.get());
    // The random UUID keeps names unique among uploads made on the same date.
    final String sFileName = date + "_android_" + UUID.randomUUID().toString();

    // 创建上传请求
    int companyId = UserData.getInstance().getCompanyId();
    // Example for companyId 12 and file "a.tar.gz": "12/<date>/image/<date>_android_<uuid>.gz".
    // lastIndexOf keeps the dot and only the last extension.
    final String objectKey = companyId + "/" + date + "/image/" + sFileName + fileSuffix;
    PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
      @Override
      public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
      }
    });
    // 异步上传时可以设置回调
    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        LogUtils.d("PutObject", getClass(), "UploadSuccess");
        LogUtils.d("ETag", getClass(), result.getETag());
        LogUtils.d("RequestId", getClass(), result.getRequestId());
        // 公共文件的url
        String url = oss.presignPublicObjectURL(bucketName, objectKey);
        LogUtils.e(getClass(), "图片地址--------------" + url +"-----------------");
        if (listener != null) {
          // The server-reported CRC from the response is passed on as fileOssKey.
          Long fileOssKey = result.getServerCRC();
          listener.onUpLoadComplete(url,sFileName, fileOssKey);
        }
        // Removing only after success makes a failed upload stop the chain: the failed path stays
        // at index 0, later paths are not uploaded, and multipleUploadListener is not called;
        // the listener gets onUpLoadFailure instead.
        paths.remove(0);
        // The next upload starts from inside this callback, so one chain uploads one file at a
        // time in list order, whatever the concurrent-request limit allows.
        ossUpload(paths);
      }

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientExcepion,
          ServiceException serviceException) {
        // 请求异常
        if (clientExcepion != null) {
          // 本地异常如网络异常等
          clientExcepion.printStackTrace();
        }
        if (serviceException != null) {
          // 服务异常
          LogUtils.e("ErrorCode", getClass(), serviceException.getErrorCode());
          LogUtils.e("RequestId", getClass(), serviceException.getRequestId());
          LogUtils.e("HostId", getClass(), serviceException.getHostId());
          LogUtils.e("RawMessage", getClass(), serviceException.getRawMessage());
        }
        if (listener != null) {
          // Prefers the service error text and otherwise uses the client exception's text; if both
          // are null, String.valueOf yields "null".
          listener.onUpLoadFailure(serviceException != null ? serviceException.toString() : String.valueOf(clientExcepion));
        }
      }
    });
  }

  public void asyncPutImage(final String path, Bitmap bitmap){
    // A null bitmap returns with only a log warning, and the listener is not called.
    if (bitmap == null) {
      Log.w("AsyncPutImage", "bitmapNull");
      return;
    }
    String date = TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_SDF.get());
    final String sFileName = date + "_android_" + UUID.randomUUID().toString();
    String pathName = path;
    // path must not be null. For companyId 12, an empty path gets a generated key like
    // "12/<date>/image/<date>_android_<uuid>.jpg"; any other value is used as the object key
    // unchanged.
    if (pathName.isEmpty()) {
      int companyId = UserData.getInstance().getCompanyId();
      pathName = companyId + "/" + date + "/image/" + sFileName + ".jpg";
    }
    // 创建上传请求
    PutObjectRequest put = new PutObjectRequest(bucketName, pathName, BitmapUtils.bitmapToByte(bitmap));
    // pathName is reassigned above, so it is copied into a final local that the anonymous callback
    // can capture.
    final String finalPathName = pathName;
    Log.e("asyncPutImage", "finalPathName ="+finalPathName);

    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        LogUtils.d("PutObject", getClass(), "UploadSuccess");
        LogUtils.d("ETag", getClass(), result.getETag());
        LogUtils.d("RequestId", getClass(), result.getRequestId());
        // 公共文件的url
        String url = oss.presignPublicObjectURL(bucketName, finalPathName);
        LogUtils.e(getClass(), "图片地址--------------" + url +"-----------------");
        if (listener != null) {
          Long fileOssKey = result.getServerCRC();
          // sFileName is reported even when a caller-supplied path was used as the key, in which
          // case the name does not appear in the key.
          listener.onUpLoadComplete(url,sFileName, fileOssKey);
        }
      }

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                            ServiceException serviceException) {
        // 请求异常
        String info = "";
        if (clientExcepion != null) {
          // 本地异常如网络异常等
          clientExcepion.printStackTrace();
          info = clientExcepion.toString();
          Log.e("asyncPutImage", "clientExcepion ="+info);
          String toast = String.format("err:clientExcepion：%s", info);
          // Posting through a Handler on the main Looper shows the toast on the UI thread,
          // whichever thread runs this callback.
          new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showToast(toast));
        }
        if (serviceException != null) {
          // 服务异常
          Log.e("ErrorCode", serviceException.getErrorCode());
          Log.e("RequestId", serviceException.getRequestId());
          Log.e("HostId", serviceException.getHostId());
          Log.e("RawMessage", serviceException.getRawMessage());

          info = serviceException.toString();
          Log.e("asyncPutImage ", "serviceException ="+ info);

          String toast = String.format("ErrorCode:%s,serviceException：%s", serviceException.getErrorCode(),info);
          new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showToast(toast));
        }

        if (listener != null) {
          listener.onUpLoadFailure(info);
        }
      }
    });
  }

  /**
   * For each upload, success reports the public url, the generated name without its suffix and the
   * server CRC; failure reports an error text.
   */
  public interface UploadListener {
    void onUpLoadComplete(String url,String fileName, Long fileOssKey);
    void onUpLoadFailure(String errorInfo);
  }

  /**
   * Called once, after the last file of an uploadFiles chain has succeeded.
   */
  public interface MultipleUploadListener {
    void onUpLoadComplete();
  }

}
