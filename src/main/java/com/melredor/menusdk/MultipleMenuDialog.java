/*
 * Builds the floating button's menu as a dialog. Builder.createCommon inflates
 * activity_multiple_menu and looks up the customer-service, website, fan-page and hide rows and
 * the red dot. It applies the slg theme for some login modes and shows the dot when an unread
 * count is stored. It then picks the link bases and attaches a click listener to each row whose
 * dialog listener was set. Those row listeners read the builder's package-private fields and write
 * menuVisible, so the builder stays reachable through them for as long as the dialog lives.
 */
package com.melredor.menusdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKParams;

/**
 * 悬浮按钮的菜单对话框，由 MultipleMenuDialog.Builder 创建
 */
public class MultipleMenuDialog extends Dialog {
	/**
	 * themeResId is the Dialog_tt style, which createCommon resolves by name.
	 */
	public MultipleMenuDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Builds the dialog form of the menu from activity_multiple_menu. Call setPositiveButton before
	 * createCommon, because a row gets a click handler only when its listener is non-null.
	 */
	public static class Builder {
		/**
		 * Static so getServiceUrl can read it without a builder; each createCommon overwrites it.
		 */
		public static MLSDKParams params;
		/**
		 * Used for inflation, preferences and startActivity in the row listeners.
		 */
		Context context;
		/**
		 * Assigned by createCommon; the row listeners pass it to the dialog listeners.
		 */
		MultipleMenuDialog dialog;
		private View view;
		/**
		 * These four are set together by setPositiveButton and decide which rows become clickable.
		 */
		DialogInterface.OnClickListener kefuListener;
		DialogInterface.OnClickListener websiteListener;
		DialogInterface.OnClickListener fanpageListener;
		DialogInterface.OnClickListener hideListener;
		/**
		 * Row containers assigned in createCommon; a row id missing from the layout leaves its
		 * field null.
		 */
		LinearLayout websiteLayout;
		LinearLayout fanpageLayout;
		LinearLayout hideLayout;
		private ImageView redDot;

		LinearLayout kefuLayout;
		private String channel;

		/**
		 * Preferences file AccountVists, read here for msgRedCount and loginMode.
		 */
		private SharedPreferences preferences;
		private LinearLayout backgroundLayout;
		private ImageView serviceIcon;
		private ImageView pageIcon;
		private ImageView fbIcon;
		private ImageView hideIcon;
		private TextView serviceText;
		private TextView pageText;
		private TextView fbText;
		private TextView hideText;

		public Builder(Context context) {
		
			this.context = context;
		}
		/**
		 * type is stored as channel; title and msg are not used.
		 */
		public Builder(Context context, String type, String title, String msg) {
		
		
			this.context = context;
			this.channel = type;
		}
	
		/**
		 * Default bases for the website and fan-page links. createCommon replaces both when
		 * ML_Service_Url is an http URL, and the row listeners append the current channel.
		 */
		String webUrl = "https://www.gamesite.example/Info/web_";

		String fbUrl = "https://www.gamesite.example/Info/fb_";
		/**
		 * Log tag used by the hide row.
		 */
		String tag = "MultipleMenuDialog";
		/**
		 * The first five characters of the current channel, compared by the website row. It stays
		 * null when createCommon has not run or the channel string is five characters or fewer.
		 */
		String channelPrefix;
		/**
		 * Written by the row listeners before they act: true for the website and fan-page rows,
		 * false for the hide row.
		 */
		boolean menuVisible = true;


		/**
		 * Returns null when params has not been loaded yet or lacks ML_Service_Url.
		 */
		public static String getServiceUrl() {
			if (params != null && params.contains("ML_Service_Url")) {
				return params.getString("ML_Service_Url");
			}
			return null;
		}


		/**
		 * Create the custom dialog
		 */
		public MultipleMenuDialog createCommon() {
			// An exception inside the outer try is only printed, and everything after it still runs.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
			try
			{
			// The dialog and view are created inside the try, while the steps after it use them
			// unguarded, so this part has to succeed.
			dialog = new MultipleMenuDialog(context, ResourceHelper.getIdentifier(context, "R.style.Dialog_tt"));

			// The layout is inflated with a null parent, so its root layout params are dropped and
			// the ones passed to addContentView are used.
			view = inflater.inflate(ResourceHelper.getIdentifier(context, "R.layout.activity_multiple_menu"), null);

			

			dialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			websiteLayout = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ll_website"));
			fanpageLayout = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ll_fanpage"));
			hideLayout = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ll_hide"));
			// This red dot belongs to the dialog layout and is a separate view from
			// MLMUSDK.redImage on the game screen.
			redDot = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.hw_kf_red_dian"));
			kefuLayout = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ll_kefu"));

			preferences = context.getSharedPreferences(
					"AccountVists",
					Context.MODE_PRIVATE
			);

				// The same "msgRedCount" that MLMUSDK.dealRedPoint writes.
				int msgCount = preferences.getInt("msgRedCount", 0);
			//获取渠道包前缀
			// Refreshes the static params that getServiceUrl reads below.
			params = MLSDK.getInstance().getSDKParams();
			// String.valueOf turns a null channel into "null", which is four characters long, so
			// channelPrefix stays null. A channel such as 1234567 gives the prefix 12345.
			String str = String.valueOf(MLSDK.getInstance().getCurrChannel());
			//分割出渠道前5 位数字
			if (str.length()>5) {
				// Only channel strings longer than five characters set channelPrefix; otherwise it
				// stays null.
				channelPrefix = str.substring(0, 5);
			}
				// A missing view stops the theme step partway, and the default look stays for the
				// rest.
				try {
					serviceIcon = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_img_service_1"));
					pageIcon = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_img_page_1"));
					fbIcon = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_img_fb_1"));
					hideIcon = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_img_hide_1"));
					// 获取布局控件
					backgroundLayout = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_bk_zhuangpan"));
					serviceText = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_txt_service_1"));
					pageText = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_txt_page_1"));
					fbText = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_txt_fb_1"));
					hideText = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_txt_hide_1"));

					// Both "korea_slg" and "fanti" select the slg artwork and the text colour rgb(142,
					// 136, 86).
					if (preferences.getString("loginMode", "").equals("korea_slg") || preferences.getString("loginMode", "").equals("fanti")) {

						// 设置背景图
						backgroundLayout.setBackgroundResource(ResourceHelper.getIdentifier(context, "R.drawable.bg_pan_slg"));
						// 设置图片
						serviceIcon.setImageResource(ResourceHelper.getIdentifier(context, "R.drawable.iocn_kefu_slg"));
						pageIcon.setImageResource(ResourceHelper.getIdentifier(context, "R.drawable.hw_fb_icon_slg"));
						fbIcon.setImageResource(ResourceHelper.getIdentifier(context, "R.drawable.icon_zhuye_slg"));
						hideIcon.setImageResource(ResourceHelper.getIdentifier(context, "R.drawable.icon_hide_slg"));
						// 设置字体颜色
						serviceText.setTextColor(Color.rgb(142, 136, 86));
						pageText.setTextColor(Color.rgb(142, 136, 86));
						fbText.setTextColor(Color.rgb(142, 136, 86));
						hideText.setTextColor(Color.rgb(142, 136, 86));
					}
				}catch (Exception ignored){

				}


			//显示红点
				if(msgCount>0){
					// Shown only for a positive count. A zero or missing count leaves the dot as
					// the layout declares it.
					redDot.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception er){
				er.printStackTrace();
			}



				// 跳转 fb 链接
				if (getServiceUrl() != null && getServiceUrl().startsWith("http")) {
					// A configured http(s) service URL replaces the default host for both links.
					String url = getServiceUrl();
					// For a service URL B, the links become B/Info/web_ and B/Info/fb_, so a
					// trailing slash on B gives a doubled slash.
					webUrl = url + "/Info/web_";
					fbUrl = url + "/Info/fb_";
				}
				//客服页面
				if (kefuListener != null){
					// Rows whose listener is null get no click handler.
					kefuLayout.setOnClickListener(new KefuClickListener(this));
				}
				// web链接
				if (websiteListener != null){
					websiteLayout.setOnClickListener(new BuilderWebsiteClickListener(this));
				}
				// 跳转 fb 链接
				if (fanpageListener != null){
					fanpageLayout.setOnClickListener(new BuilderFanpageClickListener(this));
				}
				//隐藏悬浮
				if (hideListener != null) {

					hideLayout.setOnClickListener(new BuilderHideClickListener(this));
				}

		
			// The dialog ignores back and outside touches, so only its rows can act on it.
			dialog.setCancelable(false);
			// 触摸对话框以外的地方不取消对话框
			dialog.setCanceledOnTouchOutside(false);
			// Setting the same view as the content again replaces the addContentView step, so the
			// params passed there do not stay in effect.
			dialog.setContentView(view);

			// The dialog is returned unshown; the caller shows it.
			return dialog;
	
		
		}
	
	 
		/**
		 * The order is fixed: customer service, website, fan page, hide. Returns this for chaining.
		 */
		public Builder setPositiveButton(
				DialogInterface.OnClickListener kefuListener, DialogInterface.OnClickListener websiteListener,
				DialogInterface.OnClickListener fanpageListener, DialogInterface.OnClickListener hideListener) {
			// Stored as given. Each row listener calls its matching listener with BUTTON_POSITIVE
			// after doing its own work.
			this.kefuListener = kefuListener;
			this.websiteListener = websiteListener;
			this.fanpageListener = fanpageListener;
			this.hideListener = hideListener;
			return this;
		
		
		}
	
	

	
	}
}
