/*
 * Same dialog flow as ListTipClassDialog, but rows are rendered by SelectTipAdapter. The title and
 * list are filled by a showInfo overload before the first show, and onCreate then builds the
 * views, sizes the window, reads the title once and gives the shared list to the adapter. Row taps
 * and the close button both dismiss before calling their listener.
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
import com.teldefen.diandao.adapter.SelectTipAdapter;
import com.teldefen.diandao.data.SelectItemData;
import com.teldefen.diandao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListTipDialog extends Dialog
{
	private Button closeBtn;//关闭按钮
	private TextView titleText;//标题
	//接口
	private ListTipDialog.OnClickListener mOnDialogClickListener ;
	/**
	 * Null-checked in the close handler, so it is optional.
	 */
	private OnClickCloseListener mOnDialogCloseListener ;
	private RecyclerView mRecyclerView;
	private SelectTipAdapter mSelectTipAdapter;
	// 需要动态改变的内容
	private String sTitle = "";//标题
	/**
	 * The same list instance is refilled by showInfo and handed to the adapter at creation; null
	 * input to showInfo leaves it untouched.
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
	 * Views are not built here but in onCreate, so call showInfo before show().
	 */
	public ListTipDialog(Context context) {
		super(context,R.style.DefaultDialog);
		this.mContext = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first show, so data set afterwards isn't read by initView.
		initView();
	}
	
	/*
	 * 初始化界面内容
	 */
	private void initView() {
		// 使用布局加载器,将编写的布局文件转换成View对象,从而将View对象显示出来
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_tip, null);
		setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		//宽度设为屏宽-40dp
		int width = DensityUtils.getDisplayWidth(getContext());
		// widthDp is the screen width in dp minus 40. For example, 720 px at
		// density 2 gives 360 dp, then 320 dp, then 640 px.
		int widthDp = DensityUtils.px2dip(getContext(), width)-40;
		// For example, on a 360 dp wide screen the window is 320 dp and, being centred
		// horizontally, leaves 20 dp per side.
		lp.width = DensityUtils.dip2px(getContext(), widthDp); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		// Writing lp back is what applies the new width and height.
		dialogWindow.setAttributes(lp);

		closeBtn = view.findViewById(R.id.close_btn);
		titleText = view.findViewById(R.id.tv_dialog_title);
		mRecyclerView= view.findViewById(R.id.recycler_view_id);

		// Needs titleText to be found first; the title is read only here, so later showInfo calls
		// leave the shown title unchanged.
		onShowInfo();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mSelectTipAdapter=new SelectTipAdapter();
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

			// position indexes the adapter data, so the cast returns the tapped SelectItemData.
			LogUtils.i(getClass(),"onItemClick "+position);
			SelectItemData selectItem= (SelectItemData) adapter.getItem(position);

			// Closing comes before the callback; the item listener is called without a check, so
			// setDialogListener must precede any tap.
			dismiss();//关闭窗口
			mOnDialogClickListener.onClick(selectItem);
		});
		// Close always dismisses, and calls the close listener only if one was set.
		closeBtn.setOnClickListener(v -> {
			dismiss();//关闭窗口
			if (mOnDialogCloseListener != null) {
				mOnDialogCloseListener.onClick();
			}
		});
	}

	//显示信息
	private void onShowInfo(){

		// Only called from initView, after the views are looked up.
		titleText.setText(sTitle);
	}
	//设置标题和列表数据，每个键取其数组的第一项
	public void showInfo(String mtitle, int notType
					 ,JsonObject jsonObject){
		//notType为1时显示学生名，否则显示课时名

		sTitle=mtitle;
		// Null input updates the title only; the clear below is skipped.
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
		// Each key yields one entry from the first object of its array value; the array must be
		// non-empty and any further elements are ignored.
		for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
			JsonArray dataArray = entry.getValue().getAsJsonArray();
			JsonObject itemJson = dataArray.get(0).getAsJsonObject();

				// All seven keys must exist in the item, or get returns null and the conversion
				// fails.
				studentId = itemJson.get("studentId").getAsInt();
				lessonTimeId = itemJson.get("lessonTimeId").getAsInt();
				classId = itemJson.get("classId").getAsInt();
				className = itemJson.get("className").getAsString();
				studentName = itemJson.get("studentName").getAsString();

				lessonTimeName = itemJson.get("lessonTimeName").getAsString();
				lessonTimeBeginTime = itemJson.get("lessonTimeBeginTime").getAsString();

			selectItemData= new SelectItemData();

			// notType 1 labels the row with studentName; any other value, such as 2, labels it
			// with lessonTimeName.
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
		// Null input keeps the previous list and changes only the title.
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
		// Every array element becomes one entry, in order, and each must be an object with the
		// seven keys.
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
	public void setDialogListener(ListTipDialog.OnClickListener listener) {
		// Has to be set before a row can be tapped, since the item handler calls it directly.
		mOnDialogClickListener = listener;
	}
	/**
	 * 设置关闭按键的单击事件
	 */
	public void setDialogCloseListener(OnClickCloseListener listener) {
		// Optional; without it, closing only dismisses.
		mOnDialogCloseListener = listener;
	}

}
