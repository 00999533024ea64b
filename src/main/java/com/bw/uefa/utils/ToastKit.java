/*
 * Shows a short toast centred on screen, using the own_toast layout with the text placed in its
 * j_toast_text view. One overload takes a string and the other a string resource id.
 */
package com.bw.uefa.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.uefa.R;

/**
 * 利用系统toast，自定义toast样式
 */
public class ToastKit {
	
	public static void show(Context context, String text){
		// Null or empty text shows nothing. The resource-id overload has no such check.
		if(text!=null&&!text.equals("")){
			LayoutInflater inflater=LayoutInflater.from(context);   
			View v = inflater.inflate(R.layout.own_toast, null);   
			TextView tv = (TextView)v.findViewById(R.id.j_toast_text);  
			tv.setText(text);   
			Toast toast = new Toast(context);   
			toast.setDuration(Toast.LENGTH_SHORT);   
			toast.setView(v);   
			toast.setGravity(Gravity.CENTER, 0, 0); 
			toast.show(); 
		}
		
	}
	public static  void show(Context context,int resId){
		LayoutInflater inflater=LayoutInflater.from(context);   
		View v = inflater.inflate(R.layout.own_toast, null);   
		TextView tv = (TextView)v.findViewById(R.id.j_toast_text);  
		// setText(int) resolves the id as a string resource, so an id that is not one throws
		// Resources.NotFoundException.
		tv.setText(resId);   
		Toast toast = new Toast(context);   
		toast.setDuration(Toast.LENGTH_SHORT);   
		toast.setView(v);   
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.show(); 
	}
}
