/*
 * Builds and shows the app's dialogs and toasts: stock AlertDialogs for messages and
 * confirmations, one Toast that both toast methods reuse, and dialogs built from the
 * loading_dialog and prompt_dialog layouts with the loading_dialog style. The loading dialog is
 * returned for the caller to show and dismiss, while the other dialogs are shown at once.
 */
package com.zenrovia.car.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrovia.car.R;

public class DialogUtils {

	/**
	 * Shared by both toast methods and created on the first toast call with that call's context;
	 * reusing it makes a new message replace the one on screen instead of queuing behind it.
	 */
	private static Toast toast=null;
	/**
	 * 显示一个提示对话框
	 */
	public static void showMessageDialog(Context context,String title,String message){
		// The OK button has no listener, so a tap just closes the dialog through AlertDialog's
		// default dismissal.
		new AlertDialog.Builder(context)  
	    .setTitle(title)  
	    .setMessage(message)  
	    .setPositiveButton("确定", null).show();
	}
	
	/**
	 * Either listener may be null; the dialog still closes after either button is tapped.
	 */
	public static void showConfirmDialog(Context context,String title,String message,String positiveText,String negativeText,
										 OnClickListener positiveClickListener,OnClickListener negativeClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, positiveClickListener);
		builder.setNegativeButton(negativeText, negativeClickListener);
		builder.show();
	}
	
	/**
	 * 
	 * @param context	上下文
	 * @param msg		提示信息
	 * @param duration	时长  Toast.LENGTH_SHORT，Toast.LENGTH_LONG
	 */
	public static void showToast(Context context,String msg,int duration){
		// The first call creates the toast, and later calls only swap its text and duration.
		if (toast==null) {
			toast = Toast.makeText(context, msg,duration);
		}else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showToastByResId(Context context,int msgResId,int duration){
		// The resource is turned into text first, then handled exactly as in showToast.
		String msg = context.getString(msgResId);
		if (toast==null) {
			toast = Toast.makeText(context, msg,duration);
		}else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();		
	}
	
	/**
	 * 创建加载进度对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {  
		  
        // The dialog is built but not shown, so the caller must show it and later dismiss it,
        // because the back key cannot cancel it.
        LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view  
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局  
        ImageView spinnerImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字  
  
        // The spinner animation starts here, so it is already running when the dialog appears.
        spinnerImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));// 启动动画  
  
        tipTextView.setText(msg);// 设置加载信息  
  
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog  
  
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消  
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局  
        return loadingDialog;  
  
    }
	
	public static void showPromptDialog(Context context,String title,String message){

		// 得到view  
        LayoutInflater inflater = LayoutInflater.from(context);  
        // Shown at once, and with back-key cancelling off the confirm button is the only way to
        // close it.
        View v = inflater.inflate(R.layout.prompt_dialog, null);
        // 加载布局
        LinearLayout layout = v.findViewById(R.id.prompt_dialog_view);
        
        // 显示信息 
        TextView titleTextView = v.findViewById(R.id.title_text);  
        titleTextView.setText(title);
        TextView msgTextView = v.findViewById(R.id.content_text);  
        msgTextView.setText(message);
  
        // 按鈕
        Button confirmButton = v.findViewById(R.id.confirm_button);
        Dialog promptDialog = new Dialog(context, R.style.loading_dialog); // 创建自定义样式dialog

        // The listener holds the dialog it closes, so it can only be made after the dialog exists.
        confirmButton.setOnClickListener(new DismissClickListener(promptDialog));
        
        promptDialog.setCancelable(false);// 不可以用“返回键”取消
        promptDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        promptDialog.show();
	}
}
