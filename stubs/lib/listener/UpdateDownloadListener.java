// Stand-in for the UpdateAppUtils library's listener.UpdateDownloadListener (not served by any registry).
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
