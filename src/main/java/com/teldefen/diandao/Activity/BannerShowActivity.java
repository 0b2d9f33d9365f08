/*
 * Shows a full-screen, auto-looping image carousel and leaves it when the screen or button is
 * tapped or Back is pressed. In test mode the slides and interval come from the launching Intent,
 * and any tap just closes the screen. Otherwise initData builds the list as a bundled asset image
 * followed by the items held by BannerItemDataManager. initView then either shows that list at
 * once or, if the manager had nothing, posts a server request and shows its results, falling back
 * to three copies of the asset image on error. The list, interval and test flag are fields that
 * initData fills and that initView and the listeners later read.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.BannerItemData;
import com.teldefen.diandao.data.BannerItemDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivityBannerShowBinding;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RoundLinesIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import top.androidman.SuperButton;

public class BannerShowActivity extends BaseActivity<ActivityBannerShowBinding> {

    private Banner banner;
    private RelativeLayout bannerParentLayout;
    private SuperButton bannerBtn;

    /**
     * Slides in display order, and the adapter is built over this list. Outside test mode its
     * first entry is the bundled asset image.
     */
    private ArrayList<BannerItemData> showBannerList = new ArrayList<>();
    private BannerImageAdapter bannerImageAdapter;
    /**
     * Seconds between slides, with 6 as the default; useBanner converts it to milliseconds.
     */
    private int changeBannerTime = 6;
    /**
     * Read from the "bannerTest" extra. It decides where the slides come from and whether a tap
     * only closes the screen.
     */
    private boolean isTest = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_show;
    }

    @Override
    protected Class<ActivityBannerShowBinding> getViewBinding() {
        return ActivityBannerShowBinding.class;
    }

    @Override
    protected void initData() {
        showBannerList.clear();
        Intent intent = getIntent();
        isTest = intent.getBooleanExtra("bannerTest",false);
        if(isTest) {
            // The list is replaced by the extra. If the extra is absent this is null, and
            // useBanner then returns without showing anything.
            showBannerList = (ArrayList<BannerItemData>)intent.getSerializableExtra("bannerDataList");
            changeBannerTime = intent.getIntExtra("bannerChangeTime",6);
        }
        else {
            //加上默认
            BannerItemData bannerItemData = new BannerItemData();
            String path = "file:///android_asset/default_banner.jpg";
            bannerItemData.setFilePath("");
            bannerItemData.setUrl(path);
            showBannerList.add(bannerItemData);
            // Indexing starts after the asset entry, so manager items get 1, 2, 3 and so on.
            int iIndex = showBannerList.size();

            List<BannerItemData> urlList = BannerItemDataManager.getInstance().getBannerItemDataArrayList();
            for (int i=0;i<urlList.size();i++){
                // Each manager item is wrapped in a new BannerItemData before its index is set and
                // it is appended.
                BannerItemData bannerItem = new BannerItemData(urlList.get(i));
                bannerItem.setiIndex(iIndex);
                iIndex++;
                showBannerList.add(bannerItem);
            }
        }
    }

    @Override
    protected void initView() {
        bannerParentLayout = binding.showBannerParent;
        banner = binding.banner;
        bannerBtn = binding.bannerBtn;


        if(isTest)
        {
            useBanner();
        }
        else {
            initBannerList();
        }

    }

    @Override
    protected void setListener() {
        // A tap anywhere on the parent layout and a tap on the button lead to the same result.
        bannerParentLayout.setOnClickListener(view ->{
            if(isTest)
            {
                finish();
            }
            else {
                Intent intent;
                // isActionLive selects which face screen opens: false opens the detect screen and
                // true opens the liveness screen. This screen finishes right after starting it.
                if (!MyApplication.isActionLive) {
                    intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
                }

                startActivity(intent);
                finish();
            }
        });


        bannerBtn.setOnClickListener(view -> {
            if(isTest)
            {
                finish();
            }
            else {
                Intent intent;
                if (!MyApplication.isActionLive) {
                    intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
                }

                startActivity(intent);
                finish();
            }
        });
    }

    public void useBanner()
    {
        // A null list (a missing test extra) or an empty one leaves the banner unset.
        if(showBannerList==null || showBannerList.size()<1)
            return ;

        bannerImageAdapter = new BannerImageAdapter<BannerItemData>(showBannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerItemData data, int position, int size) {
                //图片加载自己实现

                if(data.getUrl().isEmpty())
                {
                    File file = new File(data.getFilePath());
                    Glide.with(holder.itemView)
                            .load(file)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.default_banner)
                                    .error(R.mipmap.default_banner))
                            .into(holder.imageView);
                }
                else {
                    Glide.with(holder.itemView).load(data.getUrl() )
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                            .into(holder.imageView);
                }
            }
        };

        // The second argument to setAdapter asks the banner to loop endlessly. The lifecycle
        // observer lets the banner react to this activity's lifecycle.
        banner.setAdapter(bannerImageAdapter, true)
                .addBannerLifecycleObserver(this) //添加生命周期自动处理解除订阅
                .setIndicator(new RoundLinesIndicator(this));
        banner.isAutoLoop(true);
        // Converts seconds to milliseconds, so the default 6 becomes 6000.
        banner.setLoopTime(changeBannerTime*1000L);
        banner.start();
    }

    private void initBannerList() {

        // A size below 2 means only the asset entry is present because the manager list was empty.
        // For example, 0 manager items gives a size of 1, which triggers a fetch.
        if(showBannerList.size() < 2) {
            sendGetBannerMsg();
            return;
        }

        // The cached items already exist, so the interval is also taken from the manager instead
        // of the default.
        changeBannerTime = BannerItemDataManager.getInstance().getM_iChangeTime();
        useBanner();
    }

    private void sendGetBannerMsg()
    {
        int  campusId  = UserData.getInstance().getCampusId();
        JsonObject jsonObject = new JsonObject();
        // The campus id from UserData is sent under the "employeeId" key. Token, login code and
        // platform go in the headers.
        jsonObject.addProperty("employeeId",campusId);
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/banner/querySlideshow"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {

                        // The dialog is dismissed before the body is parsed, whatever code comes
                        // back.
                        MsgTipManager.getInstance().dismissDialog();

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        // A code of 0 is treated as success. Any other code falls back to the
                        // asset image, the same as a network failure.
                        if (code == 0) {

                            JsonObject dataJson = bodyJson.getAsJsonObject("data");
                            // The response is handed to the manager first, so the items read
                            // inside the runnable below are the new ones.
                            BannerItemDataManager.getInstance().onSetBannerData(dataJson);

                            // The list and the banner are changed only inside runOnUiThread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // New items are appended after the asset entry that initData
                                    // added, so they are indexed from 1 and the asset stays the
                                    // first slide.
                                    int iIndex = showBannerList.size();
                                    List<BannerItemData> urlList = BannerItemDataManager.getInstance().getBannerItemDataArrayList();
                                    for (int i=0;i<urlList.size();i++){
                                        BannerItemData bannerItem = new BannerItemData(urlList.get(i));
                                        bannerItem.setiIndex(iIndex);
                                        iIndex++;
                                        showBannerList.add(bannerItem);
                                    }
                                    changeBannerTime = BannerItemDataManager.getInstance().getM_iChangeTime();
                                    useBanner();
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InitDefaultBanner();
                                    changeBannerTime = 6;
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure is handled the same way as a non-zero code.
                                InitDefaultBanner();
                                changeBannerTime = 6;
                            }
                        });
                    }
                });
    }
    /**
     * Rebuilds the list as three references to one asset-image item, so the looping carousel still
     * has three slides to cycle through.
     */
    private void InitDefaultBanner() {
        BannerItemData bannerItemData = new BannerItemData();
        String path = "file:///android_asset/default_banner.jpg";
        // The list can be null here if it was replaced by a missing test extra, so it is created
        // instead of cleared.
        if(showBannerList == null)
            showBannerList = new ArrayList<>();
        else
            showBannerList.clear();
        bannerItemData.setFilePath("");
        bannerItemData.setUrl(path);
        showBannerList.add(bannerItemData);
        showBannerList.add(bannerItemData);
        showBannerList.add(bannerItemData);

        useBanner();
    }

    @Override
    public void onBackPressed() {
        if(isTest)
        {
            finish();
        }
        else {
            // Outside test mode Back first opens the face screen chosen by isActionLive. The super
            // call then closes this screen in both modes.
            Intent intent ;
            if (!MyApplication.isActionLive) {
                intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
            }

            startActivity(intent);
        }
        super.onBackPressed();
    }

}
