// Stand-in for the UpdateAppUtils library's listener.Md5CheckResultListener (not served by any registry).
package listener;

public interface Md5CheckResultListener {
    void onResult(boolean result);
}
