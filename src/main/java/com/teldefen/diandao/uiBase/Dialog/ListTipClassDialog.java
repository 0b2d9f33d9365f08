/*
 * Shows a near-full-width dialog with a title, a close button and an animated list of student or
 * lesson entries built from server JSON. A caller fills in the title and list through one of the
 * showInfo overloads, sets the listeners, and then shows the dialog. On first show, onCreate runs
 * initView, which reads the title once and passes the shared list to the SelectClassTipAdapter.
 * Tapping an entry or the close button dismisses the dialog first and then calls the matching
 * listener.
 */
package com.teldefen.diandao.uiBase.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldefen.diandao.R;
import com.teldefen.diandao.adapter.SelectClassTipAdapter;
import com.teldefen.diandao.data.SelectItemData;
import com.teldefen.diandao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListTipClassDialog extends Dialog
{
	private Button closeBtn;//关闭按钮
	private TextView titleText;//标题
	//接口
	private ListTipClassDialog.OnClickListener mOnDialogClickListener ;
	/**
	 * Optional; the close handler checks it for null, so leaving it unset only dismisses the
	 * dialog.
	 */
	private OnClickCloseListener mOnDialogCloseListener ;
	private RecyclerView mRecyclerView;
	private SelectClassTipAdapter mSelectTipAdapter;
	// 需要动态改变的内容
	private String sTitle = "";//标题
	/**
	 * Filled by showInfo and handed to the adapter in initView; showInfo clears it before
	 * refilling, except on null input, which keeps the previous entries.
	 */
	private List<SelectItemData> selectItemDataList = new ArrayList<>();
	private Context mContext;

	//列表项点击的接口类
	public interface OnClickListener {
		public void onClick(SelectItemData selectTip);
	}
	//关闭按钮的接口类
	public interface OnClickCloseListener {
		public void onClick();
	}

	/**
	 * Only applies the DefaultDialog style; views are built later in onCreate, so showInfo has to
	 * be called before the first show.
	 */
	public ListTipClassDialog(Context context) {
		super(context,R.style.DefaultDialog);
		this.mContext = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs once per dialog instance, when it is first shown, so the title and list
		// must already be set by then.
		initView();
	}
	//初始化界面内容
	private void initView() {
		// 使用布局加载器,将编写的布局文件转换成View对象,从而将View对象显示出来
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_tip, null);
		setContentView(view);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		//宽度设为屏宽-40dp
		int width = DensityUtils.getDisplayWidth(getContext());
		// widthDp holds the width in dp minus 40. For example, 1080 px at density
		// 3 gives 360 dp, then 320 dp, then 960 px.
		int widthDp = DensityUtils.px2dip(getContext(), width)-40;
		// With CENTER_HORIZONTAL gravity, a window 40 dp narrower than the screen leaves about 20
		// dp on each side; the height wraps the list.
		lp.width = DensityUtils.dip2px(getContext(), widthDp); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		// The edits to lp only take effect once they are written back with setAttributes.
		dialogWindow.setAttributes(lp);

		closeBtn = view.findViewById(R.id.close_btn);
		titleText = view.findViewById(R.id.tv_dialog_title);
		mRecyclerView= view.findViewById(R.id.recycler_view_id);

		// Must follow the titleText lookup; it shows sTitle as it was at creation, so later
		// showInfo calls don't change the visible title.
		onShowInfo();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mSelectTipAdapter=new SelectClassTipAdapter();
		mSelectTipAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
		//只在首次显示时播放动画
		mSelectTipAdapter.setAnimationFirstOnly(true);
		//开启动画
		mSelectTipAdapter.setAnimationEnable(true);
		mRecyclerView.setAdapter(mSelectTipAdapter);
		//刷新数据
		mSelectTipAdapter.setNewInstance(selectItemDataList);
		//事件绑定
		mSelectTipAdapter.setOnItemClickListener((adapter, view1, position) -> {

			// position is the adapter index of the tapped row, so getItem returns the matching
			// SelectItemData.
			LogUtils.i(getClass(),"onItemClick "+position);
			SelectItemData selectItem= (SelectItemData) adapter.getItem(position);

			// Dismissing first closes this dialog before the caller reacts; the item listener is
			// called directly, so setDialogListener must be called before any row can be tapped.
			dismiss();//关闭窗口
			mOnDialogClickListener.onClick(selectItem);

		});
		closeBtn.setOnClickListener(v -> {
			dismiss();//关闭窗口
			if (mOnDialogCloseListener != null) {
				mOnDialogCloseListener.onClick();
			}
		});

	}

	//显示信息
	private void onShowInfo(){

		// Called only from initView, after titleText has been found.
		titleText.setText(sTitle);
	}

	//设置标题和列表数据，每个键取其数组的第一项
	public void showInfo(String mtitle, int notType
			, JsonObject jsonObject){
		//notType为1时显示学生名，否则显示课时名

		sTitle=mtitle;
		// A null object still updates the title but skips the clear below, so the earlier list
		// stays as it was.
		if (jsonObject == null){
			return;
		}
		selectItemDataList.clear();
		int studentId;
		int lessonTimeId;//课程号
		int classId;
		String className;
		String studentName;
		String lessonTimeName;
		String headImageIcoUrl="";//头像地址（暂未使用）
		String lessonTimeBeginTime;
		SelectItemData selectItemData;
		// One entry per key, in the object's entry order; each value must be a non-empty array
		// whose first element is an object, and later elements are ignored. For example,
		// {"a":[x,y],"b":[z]} yields two entries, from x and z.
		for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
			JsonArray dataArray = entry.getValue().getAsJsonArray();
			JsonObject itemJson = dataArray.get(0).getAsJsonObject();

			// Each item object must carry all seven keys read here; for a missing key, get returns
			// null and the call fails.
			studentId = itemJson.get("studentId").getAsInt();
			lessonTimeId = itemJson.get("lessonTimeId").getAsInt();
			classId = itemJson.get("classId").getAsInt();
			className = itemJson.get("className").getAsString();
			studentName = itemJson.get("studentName").getAsString();

			lessonTimeName = itemJson.get("lessonTimeName").getAsString();
			lessonTimeBeginTime = itemJson.get("lessonTimeBeginTime").getAsString();

			selectItemData= new SelectItemData();

			// notType selects the visible label: 1 gives studentName, and any other value, such as
			// 0 or 2, gives lessonTimeName; all other fields are copied the same way.
			if (notType == 1 ){
				selectItemData.setShowInfo(studentName);
			}else {
				selectItemData.setShowInfo(lessonTimeName);
			}

			selectItemData.setStudentId(studentId);
			selectItemData.setLessonTimeId(lessonTimeId);
			selectItemData.setClassId(classId);
			selectItemData.setClassName(className);
			selectItemData.setStudentName(studentName);

			selectItemData.setLessonTimeName(lessonTimeName);
			selectItemData.setHeadImageIcoUrl(headImageIcoUrl);
			selectItemData.setLessonTimeBeginTime(lessonTimeBeginTime);
			selectItemDataList.add(selectItemData);
		}
	}

	//设置标题和列表数据，第二种方式（数组）
	public void showInfo(String mtitle, int notType,
						 JsonArray jsonArray){
		sTitle=mtitle;
		// As in the object overload, null input changes only the title.
		if (jsonArray == null){
			return;
		}
		selectItemDataList.clear();
		int studentId;
		int lessonTimeId;//课程号
		int classId;
		String className;
		String studentName;
		String lessonTimeName;
		String headImageIcoUrl="";//头像地址（暂未使用）
		String lessonTimeBeginTime;
		SelectItemData selectItemData;
		// Unlike the object overload, every element becomes an entry, in array order, and each
		// element must be an object with the same seven keys.
		for (int i=0;i<jsonArray.size();i++) {
			JsonObject itemJson = jsonArray.get(i).getAsJsonObject();
			studentId = itemJson.get("studentId").getAsInt();
			lessonTimeId = itemJson.get("lessonTimeId").getAsInt();
			classId = itemJson.get("classId").getAsInt();
			className = itemJson.get("className").getAsString();
			studentName = itemJson.get("studentName").getAsString();

			lessonTimeName = itemJson.get("lessonTimeName").getAsString();
			lessonTimeBeginTime = itemJson.get("lessonTimeBeginTime").getAsString();

			selectItemData= new SelectItemData();

			if (notType == 1 ){
				selectItemData.setShowInfo(studentName);
			}else {
				selectItemData.setShowInfo(lessonTimeName);
			}
			selectItemData.setStudentId(studentId);
			selectItemData.setLessonTimeId(lessonTimeId);
			selectItemData.setClassId(classId);
			selectItemData.setClassName(className);
			selectItemData.setStudentName(studentName);

			selectItemData.setLessonTimeName(lessonTimeName);
			selectItemData.setHeadImageIcoUrl(headImageIcoUrl);
			selectItemData.setLessonTimeBeginTime(lessonTimeBeginTime);
			selectItemDataList.add(selectItemData);
		}
	}

	/**
	 * 设置列表项的单击事件
	 */
	public void setDialogListener(ListTipClassDialog.OnClickListener listener) {
		// Must be set before a row is tapped; a later call replaces the earlier listener.
		mOnDialogClickListener = listener;
	}
	/**
	 * 设置关闭按键的单击事件
	 */
	public void setDialogCloseListener(OnClickCloseListener listener) {
		// May be left unset, in which case the close button only dismisses.
		mOnDialogCloseListener = listener;
	}

}
