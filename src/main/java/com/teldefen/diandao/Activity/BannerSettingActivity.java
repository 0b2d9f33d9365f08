/*
 * Lets a user edit the banner carousel: it shows the images in a horizontal RecyclerView, adds
 * them from the camera or gallery, removes them, sets an on/off switch and a change time of 6, 10
 * or 15 seconds, and saves the result to the server. showBannerList is the shared state behind the
 * list, and the adapter is given that same list. Position 0 holds a bundled default image, and up
 * to four more entries follow it; each is either a URL already on the server or a local file path.
 * Initial entries come from the BannerItemDataManager cache when its id matches the current
 * campus, or else from a server request. Saving runs in order: get OSS credentials if the upload
 * helper does not exist yet, upload the entries that have only a local path, then post the status,
 * time and full URL list, and on success write them back to the cache.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.teldefen.diandao.R;
import com.teldefen.diandao.adapter.BannerItemAdapter;
import com.teldefen.diandao.data.BannerItemData;
import com.teldefen.diandao.data.BannerItemDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivityBannerSettingBinding;
import com.teldefen.diandao.logic.AliyunOSSUtils;
import com.teldefen.diandao.logic.GlideEngine;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.ActionListener;
import com.teldefen.diandao.uiBase.Dialog.BaseDialogFragment;
import com.teldefen.diandao.uiBase.Dialog.DatePickerDialog;
import com.teldefen.diandao.uiBase.Dialog.DivisionPickerDialog;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.uiBase.Dialog.OpenCameraOptionDialog;
import com.teldefen.diandao.uiBase.Dialog.OptionActionListener;
import com.teldefen.diandao.uiBase.Dialog.OptionDialogFragment;
import com.teldefen.diandao.uiBase.Dialog.SimplePickerDialog;
import com.teldefen.diandao.uiBase.Dialog.SimplePickerItem;
import com.teldefen.diandao.utils.ButtonClickUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.androidman.SuperButton;

/**
 * Fields hold the bound views, the banner list with its default entry first, and the settings
 * being edited; sendSaveMsg reads the switch and selectTime again when the user saves.
 */
public class BannerSettingActivity extends BaseActivity<ActivityBannerSettingBinding> {
    private SuperButton backBtn;
    private SuperButton saveBtn;
    private TextView toolTitleText;

    private RecyclerView bannerParentR;
    private BannerItemAdapter bannerItemAdapter;
    private SuperButton showBtn;
    private Switch openBannerSwitch;
    private LinearLayout selectBannerTimeBtn;
    private TextView showSelectTimeText;
    private TextView showSelectTimeTextText;
    /**
     * Options for the change-time picker; the number each item carries is the time in seconds that
     * selectTime takes when that item is picked.
     */
    private ArrayList<SimplePickerItem> selectTimeList = new ArrayList<>();
    /**
     * Change time in seconds, starting at 6; it is posted as carouselTime and passed to the
     * preview screen.
     */
    private int selectTime = 6;//轮播图切换时间
    /**
     * Filled by initData and initShowBannerList, then changed by the pickers and deletions;
     * saveImgToServer later splits it into server URLs and files to upload.
     */
    private ArrayList<BannerItemData> showBannerList =null;//显示在轮播图列表
    /**
     * Rebuilt on each save: the URLs sent as urlList and, on success, written to the cache.
     */
    private List<String> serverImgUrlList = new ArrayList<>();//服务器存放轮播图的图片地址
    /**
     * The limit counts the default entry too, so the user can hold at most four images of their
     * own: refreshAddBannerBtn hides the add button at size 5 and analyticalSelectResults stops
     * appending there.
     */
    final private int maxSelectNum = 5;//允许用户选择的最大图片数量,也就是说轮播图最多5张
    /**
     * True while the add-button footer is attached; showAddBannerBtn checks it so the footer is
     * not added twice.
     */
    private boolean isFooterShown = false;
    /**
     * Set once banner data has come from the cache or a fetch has finished; sendGetBannerMsg uses
     * it to pick its request path.
     */
    private boolean isChange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_setting;
    }

    @Override
    protected Class<ActivityBannerSettingBinding> getViewBinding() {
        return ActivityBannerSettingBinding.class;
    }

    @Override
    protected void initData() {
        //初始化 切换时间列表;
        SimplePickerItem item1 = new SimplePickerItem(getResources().getString(R.string.banner_setting_text_9),0,6);
        SimplePickerItem item2 = new SimplePickerItem(getResources().getString(R.string.banner_setting_text_10),1,10);
        SimplePickerItem item3 = new SimplePickerItem(getResources().getString(R.string.banner_setting_text_11),2,15);
        selectTimeList.add(item1);selectTimeList.add(item2);selectTimeList.add(item3);

        //初始化 轮播图列表
        String filePath = "";
        String urlPath = "";
        // Either way the list restarts below with only the default entry in it.
        if(showBannerList == null){
            showBannerList = new ArrayList<>();
        }else{
            showBannerList.clear();
        }

        // The default entry has an asset URL, an empty file path and index 0; saveImgToServer
        // starts after it and delBannerPost refuses to remove it.
        BannerItemData bannerItemData = new BannerItemData();
        urlPath = "file:///android_asset/default_banner.jpg";
        bannerItemData.setFilePath(filePath);
        bannerItemData.setUrl(urlPath);
        bannerItemData.setiIndex(0);
        showBannerList.add(bannerItemData);//先添加一个默认图
    }

    /**
     * Loads the saved banners into the list, using the cache first. The cache is used only when
     * its id equals the current campus id and it holds at least one entry; otherwise the server is
     * asked.
     */
    private void initShowBannerList(){
        //检查轮播图数据是否存在
        if(BannerItemDataManager.getInstance().getM_iId() == UserData.getInstance().getCampusId()) {
            int listSize = BannerItemDataManager.getInstance().getBannerItemDataArrayListCount();
            if(listSize > 0) {
                isChange = true;
                // Copies of the cached entries are numbered after the entries already present, so
                // with only the default in place they get indices 1, 2 and so on.
                int iIndex = showBannerList.size();
                List<BannerItemData>urlList = BannerItemDataManager.getInstance().getBannerItemDataArrayList();
                for(int i = 0;i < listSize;i ++){
                    BannerItemData bannerItemData = new BannerItemData(urlList.get(i));
                    bannerItemData.setiIndex(iIndex);
                    showBannerList.add(bannerItemData);
                    iIndex ++;
                }
                // Any non-zero cached status turns the switch on.
                openBannerSwitch.setChecked(BannerItemDataManager.getInstance().getM_iStatus() == 0 ? false : true);
                selectTime = BannerItemDataManager.getInstance().getM_iChangeTime();
                // Only 6, 10 and 15 have labels; any other value, for example 20, shows the
                // 6-second label, while the formatted line below still prints 20.
                if(selectTime == 6){
                    showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_9));
                }else if(selectTime == 10){
                    showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_10));
                }else if(selectTime == 15){
                    showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_11));
                }else{
                    showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_9));
                }
                showSelectTimeTextText.setText(String.format(getResources().getString(R.string.banner_setting_text_7),selectTime));
                // Same hide-then-refresh pair as in delBannerPost: it resets isFooterShown so the
                // footer is rebuilt after the list changes.
                hideAddBannerBtn();
                refreshAddBannerBtn();
            }else{
                // A campus with no cached entries, or a cache saved for another campus, leads to a
                // fetch; sendGetBannerMsg then fills the list, labels and switch itself.
                sendGetBannerMsg();
            }
        }else{
           sendGetBannerMsg();
        }

    }
    @Override
    protected void initView() {
        // toolbar is not declared in this class, so it is a field inherited from BaseActivity.
        toolbar = binding.toolbar.toolbar;
        backBtn = binding.toolbar.titleBackBtn;
        saveBtn = binding.toolbar.saveBtn;
        toolTitleText = binding.toolbar.titleText;
        bannerParentR = binding.listParentRecyclerview;
        showBtn = binding.bannerPreviewBtn;
        openBannerSwitch = binding.swithOpen1;
        selectBannerTimeBtn = binding.changeBannerTimeParent;
        showSelectTimeText = binding.showSelectTime;
        showSelectTimeTextText = binding.showSelectTimeText;

        toolTitleText.setText(getResources().getString(R.string.banner_setting_text_1));
        showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_9));
        openBannerSwitch.setChecked(false);
        // Falls back to 6 seconds if the time is zero, so the formatted text below does not show
        // 0.
        if(selectTime == 0){
            selectTime = 6;
        }
        showSelectTimeTextText.setText(String.format(getResources().getString(R.string.banner_setting_text_7),selectTime));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Banners are laid out side by side, and the add-button footer appears after the last one.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerParentR.setLayoutManager(linearLayoutManager);
        bannerItemAdapter = new BannerItemAdapter();
        //设置列表动画
        bannerItemAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        bannerItemAdapter.setAnimationFirstOnly(true);
        bannerItemAdapter.setAnimationEnable(true);
        bannerParentR.setAdapter(bannerItemAdapter);
        // The adapter is bound to showBannerList itself. initShowBannerList then writes to openBannerSwitch
        // and the time texts, so it has to run after the views above are looked up.
        bannerItemAdapter.setNewInstance(showBannerList);
        //初始化显示轮播图列表数据
        initShowBannerList();

    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(v -> finish());
        // Saving needs the OSS upload helper; when it does not exist yet, credentials are fetched
        // first and sendGetOssInfo calls saveImgToServer on success.
        saveBtn.setOnClickListener(v -> {
            if(ButtonClickUtils.isFastClick()){
                return;
            }

            //初始化oss信息;
            if(AliyunOSSUtils.getInstance() == null){
                //显示Loading...
                MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text),"",16000,this,-1,null);
                sendGetOssInfo();
            }else{//保存图片;
                saveImgToServer();
            }

        });
        showBtn.setOnClickListener(v -> onClickShowBtn());
        openBannerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onOpenBanner(isChecked);
            }
        });
        selectBannerTimeBtn.setOnClickListener(v -> showSelectChangeItem());
        // A tap on a banner and a tap on its close button both remove it; delBannerPost ignores
        // position 0, so the default image stays.
        bannerItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogUtils.i(getClass(),"onItemClick "+ position);
            delBannerPost(position);
        });
        // The adapter reports child clicks only for view ids registered here, so the close button
        // id has to be added for the listener below to fire.
        bannerItemAdapter.addChildClickViewIds(R.id.show_icon_close_btn);
        bannerItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LogUtils.i(getClass(),"OnItemChildClick "+position);
            if (view.getId() == R.id.show_icon_close_btn) {
                //1.移除列表第position个item
                //2.移除列表第position个item的数据
                delBannerPost(position);
            }
        });
    }

    //点击是否启用轮播图
    private void onOpenBanner(boolean isChecked){
        if(isChecked){
            if(showBannerList.size() < 1){
                MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.banner_setting_text_12), getResources().getString(R.string.tip_set_school_title), null, this, -1, null);
            }
        }
    }

    //显示添加轮播图按钮
    private void showAddBannerBtn(){
        // isFooterShown keeps a second footer from being attached while one is already shown.
        // hideAddBannerBtn is the only place that clears it.
        if(isFooterShown){
            return;
        }
        isFooterShown = true;
        View footerView = getFooterView(0,getClickFooterListener());
        bannerItemAdapter.addFooterView(footerView,0);
    }

    /**
     * Removes the footer before opening the picker; each outcome of clickAddBannerItem (a result,
     * a cancel or the third option) calls refreshAddBannerBtn, which puts the footer back if there
     * is room.
     */
    private View.OnClickListener getClickFooterListener(){
        return new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //移除添加按钮
                hideAddBannerBtn();
                //点击添加图片;
                clickAddBannerItem();
            }
        };
    }

    //添加轮播图按钮
    private View getFooterView(int type, View.OnClickListener clickListener){
        // Inflated with the RecyclerView as parent so it gets matching layout params, but not
        // attached; the adapter attaches it as a footer.
        View view = getLayoutInflater().inflate(R.layout.item_add_banner_btn_item, bannerParentR, false);
        view.setOnClickListener(clickListener);
        return view;
    }

    //隐藏添加轮播图按钮
    private void hideAddBannerBtn(){
        isFooterShown = false;
        bannerItemAdapter.removeAllFooterView();
    }

    //刷新添加轮播图按钮
    private void refreshAddBannerBtn(){
        bannerItemAdapter.setList(showBannerList);
        if(showBannerList.size() >= maxSelectNum){//轮播图最多添加5张图
            hideAddBannerBtn();//禁用添加
        }else{
            showAddBannerBtn();
        }
    }

    //移除列表第position个item
    private void delBannerPost(int position){
        //1.移除列表第position个item
        //2.移除列表第position个item的数据
        if (position == 0){
            return;
        }
        if(position < showBannerList.size()){
            showBannerList.remove(position);
        }
        bannerItemAdapter.setList(showBannerList);
        // Clearing isFooterShown first lets refreshAddBannerBtn attach a fresh footer even if one was
        // already showing.
        hideAddBannerBtn();//移除加号按钮
        refreshAddBannerBtn();//显示添加轮播图按钮
    }

    //点击添加轮播图按钮
    private void clickAddBannerItem(){
        OptionDialogFragment dialog = OpenCameraOptionDialog.newInstance(0, new OptionActionListener[]{
                (optionDialog) -> {
                    PictureSelector.create(BannerSettingActivity.this)
                            .openCamera(SelectMimeType.ofImage())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    //解析返回的数据;
                                    //显示数据;
                                    //刷新添加轮播图按钮
                                    analyticalSelectResults(result);
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling still restores the add button that the footer
                                    // click removed.
                                    refreshAddBannerBtn();
                                }
                            });
                },
                (optionDialog) -> {
                    PictureSelector.create(BannerSettingActivity.this)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectionMode(SelectModeConfig.MULTIPLE)
                            .setMaxSelectNum(maxSelectNum)
                            .setMinSelectNum(1)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    analyticalSelectResults(result);
                                }

                                @Override
                                public void onCancel() {
                                    refreshAddBannerBtn();
                                }
                            });
                },
                (optionDialog)->{
                    // The third option adds nothing and only puts the add button back.
                    refreshAddBannerBtn();
                }
        });
        dialog.show(getFragmentManager(),"dialog");
    }

    //解析返回的数据
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Result");
        stringBuilder.append("\n");
        int iIndex = showBannerList.size();
        for (LocalMedia media : result) {
            // A zero width or height is read from the file for images and videos; these sizes are
            // used only by the log lines below.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            stringBuilder.append(media.getAvailablePath());
            stringBuilder.append("\n");
            if(showBannerList.size() < maxSelectNum){//添加轮播图
                //url,filePath
                BannerItemData bannerItemData = new BannerItemData("",media.getRealPath());
                bannerItemData.setiIndex(iIndex);
                showBannerList.add(bannerItemData);
            }
            iIndex ++;
           //打印数据;
            Log.i("PictureSelectorTag", "文件名: " +media.getFileName());
            Log.i("PictureSelectorTag", "是否压缩:" + media.isCompressed());
            Log.i("PictureSelectorTag", "压缩:" + media.getCompressPath());
            Log.i("PictureSelectorTag", "原图:" + media.getPath());
            Log.i("PictureSelectorTag", "绝对路径:" + media.getRealPath());
            Log.i("PictureSelectorTag", "是否裁剪:" + media.isCut());
            Log.i("PictureSelectorTag", "裁剪:" + media.getCutPath());
            Log.i("PictureSelectorTag", "是否开启原图:" + media.isOriginal());
            Log.i("PictureSelectorTag", "原图路径:" + media.getOriginalPath());
            Log.i("PictureSelectorTag", "沙盒路径:" + media.getSandboxPath());
            Log.i("PictureSelectorTag", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i("PictureSelectorTag", "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i("PictureSelectorTag", "文件大小: " + media.getSize());
        }
        //刷新添加轮播图按钮
        refreshAddBannerBtn();
        bannerParentR.refreshDrawableState();
    }

    /**
     * Opens the change-time picker over selectTimeList; actionListener applies the choice.
     */
    private void showSelectChangeItem(){
        SimplePickerDialog dialog = SimplePickerDialog.newInstance(0,actionListener);
        dialog.setShowItems(selectTimeList,null);
        dialog.show(getFragmentManager(),"dialog");
    }
    /**
     * Only the simple picker changes state: the number of its selected item becomes selectTime and
     * its label is shown. Cancelling keeps the previous time.
     */
    private final ActionListener actionListener = new ActionListener() {
        @Override
        public void onDoneClick(BaseDialogFragment dialog) {
            if(dialog instanceof SimplePickerDialog){
                SimplePickerItem simplePickerItem = ((SimplePickerDialog)dialog).getSelectedItem();
                selectTime = simplePickerItem.getNum();
                showSelectTimeText.setText(((SimplePickerDialog) dialog).getSelectedItem().getText());
                showSelectTimeTextText.setText(String.format(getResources().getString(R.string.banner_setting_text_7),selectTime));
            }else if( dialog instanceof DivisionPickerDialog){

            }else if( dialog instanceof DatePickerDialog){

            }
        }

        @Override
        public void onCancelClick(BaseDialogFragment dialog) {

        }
    };

    /**
     * Opens the preview with the current unsaved state: the whole list, including the default
     * entry and any local files not yet uploaded, the change time, and a bannerTest flag set to
     * true.
     */
    private void onClickShowBtn(){
        Intent intent = new Intent(this, BannerShowActivity.class);
        intent.putExtra("bannerDataList",showBannerList);
        intent.putExtra("bannerChangeTime",selectTime);
        intent.putExtra("bannerTest",true);
        startActivity(intent);
    }

    //保存是否开启轮播图、轮播图切换时长、上传轮播图地址列表等信息到服务器;
    private void sendSaveMsg(){
        boolean status = openBannerSwitch.isChecked();
        int open = status ? 1:0;

        Map<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("status",open);
        // urlList holds server URLs only and no local paths, because saveImgToServer collects them
        // before this runs.
        hashMap.put("carouselTime",selectTime);
        hashMap.put("urlList",serverImgUrlList);//轮播图地址列表
        Gson gson = new Gson();
        // Gson turns the map into one JSON object, with the URL list as an array of strings.
        String jsonParam = gson.toJson(hashMap);

        // A final copy of open for use inside the callback.
        int finalOpen = open;
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/banner/settingSlideshow"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform","OMO_APP_FACE_ANDROID")//平台
                .addParam(jsonParam)
                .postStrJson()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        //拿到结果，更新UI
                        MsgTipManager.getInstance().dismissDialog();

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        // On success the change time, status, saved URLs and campus id are cached.
                        // The campus id is what initShowBannerList compares to decide whether the
                        // cache can be reused on the next visit.
                        if(code == 0){
                            //更新轮播图数据;
                            BannerItemDataManager.getInstance().setM_iChangeTime(selectTime);
                            BannerItemDataManager.getInstance().setM_iStatus(finalOpen);
                            // The same URL list, as a JSON array, replaces the cached entries, so
                            // the next visit for this campus rebuilds the list from it.
                            BannerItemDataManager.getInstance().onSetBannerItemDataArrayList(gson.toJsonTree(serverImgUrlList).getAsJsonArray());
                            BannerItemDataManager.getInstance().setM_iId(UserData.getInstance().getCampusId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    ToastUtil.showToast(getResources().getString(R.string.banner_setting_tip_text_1));
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    ToastUtil.showToast(getResources().getString(R.string.banner_setting_tip_text_2));
                                }
                            });
                            // The error text is read from the message field of the reply.
                            String msg = bodyJson.get("message").getAsString();
                            LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        //拿到错误信息
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                                ToastUtil.showToast(errorMsg);
                            }
                        });
                    }
                });
    }

    //将图片地址保存值服务器
    private void saveImgToServer(){
        if(showBannerList == null){
            return;
        }
        // With only the default entry there is nothing to save and no request is made.
        if(showBannerList.size() < 2){//不包含默认图
            return;
        }
        // Cleared on every save. It gets the URLs of the banners already on the server, then
        // onUpLoadComplete adds those of the uploaded files, and sendSaveMsg sends it as urlList.
        serverImgUrlList.clear();
        List<String> localImgUrlList = new ArrayList<>();
        // Starts at 1 to skip the default image. Only entries without a URL are uploaded, from
        // their local file path.
        for(int i = 1,len = showBannerList.size();i < len;i ++){
            BannerItemData bannerItemData = showBannerList.get(i);
            if(bannerItemData.getUrl().isEmpty()){
                localImgUrlList.add(bannerItemData.getFilePath());
            }else{
                serverImgUrlList.add(bannerItemData.getUrl());
            }
        }
        // Nothing to upload: the banners on the server are saved at once.
        if(localImgUrlList.size() == 0){
            sendSaveMsg();
            return;
        }
        // Each finished upload appends its URL. For example, [default, server URL A, local B,
        // local C] gives serverImgUrlList [A] above, uploads B and C, and ends as A followed by
        // the two new URLs in the order the helper reports them.
        AliyunOSSUtils.getInstance().setUpLoadListener(new AliyunOSSUtils.UploadListener() {
            @Override
            public void onUpLoadComplete(String url,String sName,Long fileOssKey) {//单个文件上传完成
                serverImgUrlList.add(url);
            }

            @Override
            public void onUpLoadFailure(String errorMsg) {
                // The save stops at a failed upload and is not sent.
                runOnUiThread(() -> {
                    MsgTipManager.getInstance().dismissDialog();
                    ToastUtil.showToast(getResources().getString(R.string.banner_setting_tip_text_2));
                });
            }
        });

        //多个文件上传完成回调;将轮播图配置更新到服务器端
        AliyunOSSUtils.getInstance().setMultipleUploadListener(() -> sendSaveMsg());

        //上传文件至服务器
        AliyunOSSUtils.getInstance().uploadFiles(localImgUrlList);
    }

    //获取oss云信息
    private void sendGetOssInfo(){
        // The request body is an empty JSON object, so only the headers carry data.
        JsonObject jsonObject = new JsonObject();
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-msg-server/msg/oss/getToken"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform","OMO_APP_FACE_ANDROID")//平台
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        //拿到结果，更新UI
                        MsgTipManager.getInstance().dismissDialog();

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        // code is set negative when the body or its code field is null; a negative
                        // code stops the save and offers the login page.
                        int code = 0;
                        if(bodyJson == null || bodyJson.isJsonNull()){
                            code = -1;
                        }
                        if(bodyJson.get("code").isJsonNull()){
                            code = -2;
                        }
                        if(code < 0){
                            //保护;然后提示用户;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //不可以获取token
                                    String info = "can not get code msg ="+"/st-msg-server/msg/oss/getToken["+Thread.currentThread().getStackTrace()[2].getFileName()+","+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]";
                                    LogUtils.e(getClass(), info);
                                    ToastUtil.showToast(info);

                                    // Confirming the dialog opens the login screen and closes this
                                    // one; the other action ends the process with System.exit.
                                    MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_login_err4), getResources().getString(R.string.tip_set_school_title),
                                            dialog -> {
                                                //进入登录页面;
                                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                                startActivity(intent);
                                                BannerSettingActivity.this.finish();
                                            },mActivity,-1,
                                            //退出系统
                                            dialog -> System.exit(0));
                                }
                            });
                            return;
                        }
                        code = bodyJson.get("code").getAsInt();
                        if(code == 0){

                            // The five credential fields are read as strings from data and passed
                            // in this order: key id, secret, security token, endpoint, bucket
                            // name.
                            JsonObject dataJson = bodyJson.getAsJsonObject("data");

                            String accessKeyId = dataJson.get("accessKeyId").getAsString();
                            String accessKeySecret = dataJson.get("accessKeySecret").getAsString();
                            String securityToken = dataJson.get("securityToken").getAsString();
                            String publicBucketName = dataJson.get("publicBucketName").getAsString();
                            String endpoint = dataJson.get("endpoint").getAsString();
                            // After this call the helper exists, so saveImgToServer can register
                            // its listeners on it.
                            AliyunOSSUtils.getInstance(accessKeyId,accessKeySecret,securityToken,endpoint,publicBucketName);
                            //保存图片;
                            saveImgToServer();
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    // Here the error text comes from the msg field, while
                                    // sendSaveMsg reads message.
                                    ToastUtil.showToast(bodyJson.get("msg").getAsString());
                                }
                            });
                            String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg+"["+Thread.currentThread().getStackTrace()[2].getFileName()+","+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        //拿到错误信息
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                                ToastUtil.showToast(errorMsg);
                            }
                        });
                    }
                });
    }

    //从服务器获取轮播图数据
    private void sendGetBannerMsg(){
        int employeeId = UserData.getInstance().getEmployeeId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("employeeId",employeeId);//员工id
        String sendMsg = "/st-education-server/manage/banner/querySlideshow";
        if(isChange){
            sendMsg = "/st-education-server/manage/banner/editSlideshow";
        }
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(sendMsg))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform","OMO_APP_FACE_ANDROID")//平台
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        //拿到结果，更新UI
                        MsgTipManager.getInstance().dismissDialog();

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if(code == 0){

                            JsonObject dataJson = bodyJson.getAsJsonObject("data");
                            //轮播图数据解析;
                            BannerItemDataManager.getInstance().onSetBannerData(dataJson);
                            // Fetched entries are appended after the current ones, so with only
                            // the default in place they take indices 1 onward.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isChange = true;
                                    List<BannerItemData>urlList = BannerItemDataManager.getInstance().getBannerItemDataArrayList();
                                    int iIndex = showBannerList.size();
                                    for(int i = 0;i < urlList.size();i ++){
                                        BannerItemData bannerItemData = new BannerItemData(urlList.get(i));
                                        bannerItemData.setiIndex(iIndex);
                                        showBannerList.add(bannerItemData);
                                        iIndex ++;
                                    }
                                    selectTime = BannerItemDataManager.getInstance().getM_iChangeTime();
                                    // Same label mapping as in initShowBannerList: an unknown time
                                    // shows the 6-second label.
                                    if(selectTime == 6){
                                            showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_9));
                                    }else if(selectTime == 10){
                                        showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_10));
                                    }else if(selectTime == 15){
                                        showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_11));
                                    }else{
                                        showSelectTimeText.setText(getResources().getString(R.string.banner_setting_text_9));
                                    }
                                    showSelectTimeTextText.setText(String.format(getResources().getString(R.string.banner_setting_text_7),selectTime));
                                    openBannerSwitch.setChecked(BannerItemDataManager.getInstance().getM_iStatus() == 0 ? false:true);
                                    hideAddBannerBtn();
                                    refreshAddBannerBtn();
                                }
                            });
                        }else{
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isChange = true;
                                    hideAddBannerBtn();
                                    refreshAddBannerBtn();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        //拿到错误信息
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isChange = true;
                                hideAddBannerBtn();
                                refreshAddBannerBtn();
                            }
                        });
                    }
                });
    }
}
