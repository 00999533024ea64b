/*
 * Animates a ProcessButton from a Handler. start() loops a progress value, and postSucess or
 * postErro sets 100 or -1 after 600 ms. start must run before either post method, since both use
 * its handler.
 */
package com.bw.uefa.utils;

import android.os.Handler;
import android.os.Message;

import com.bw.uefa.view.ProcessButton;

public class ProgressGenerator {
	private Handler handler;
	private int mProgress=10;
	private boolean flag=true;
	private OnCompleteListener mListener;

	
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public ProgressGenerator() {

	}


	public void start(final ProcessButton button) {
		// The no-argument Handler binds to the calling thread's Looper, so start needs a thread
		// that has one.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					button.setProgress(100);
					break;
				case 2:
					button.setProgress(-1);
					break;

				default:
					break;
				}
			}
		};
		// 每500ms推进10%，到100后从10重新循环，直到flag被置为false
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				button.setProgress(mProgress);
				mProgress+=10;
				if(mProgress<100&&flag){
					handler.postDelayed(this, 500);
				}else if (mProgress>=100&&flag){
					mProgress=10;
					handler.postDelayed(this, 500);
				}
			}
		}, 100);
	}

	public void postSucess(){
		Message message=new Message();
		message.what=1;
		handler.sendMessageDelayed(message, 600);
	}
	public void postErro(){
		Message message=new Message();
		message.what=2;
		handler.sendMessageDelayed(message, 600);
	}


	public interface OnCompleteListener {
		public void onComplete();
	}
}
