// Stand-in for the UpdateAppUtils library's model.UpdateConfig (not served by any registry): update options.
package model;

public class UpdateConfig {
    private boolean checkWifi, needCheckMd5, alwaysShow, force, alwaysShowDownLoadDialog;
    private boolean showNotification = true;
    private int notifyImgRes;

    public void setCheckWifi(boolean v) { checkWifi = v; }
    public void setNeedCheckMd5(boolean v) { needCheckMd5 = v; }
    public boolean isNeedCheckMd5() { return needCheckMd5; }
    public void setAlwaysShow(boolean v) { alwaysShow = v; }
    public void setForce(boolean v) { force = v; }
    public boolean isForce() { return force; }
    public boolean isShowNotification() { return showNotification; }
    public void setShowNotification(boolean v) { showNotification = v; }
    public void setAlwaysShowDownLoadDialog(boolean v) { alwaysShowDownLoadDialog = v; }
    public void setNotifyImgRes(int v) { notifyImgRes = v; }
}
