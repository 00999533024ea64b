/*
 * Receives the report alarm broadcast; onReceive is empty.
 */
package com.nordetra.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class RepeatBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/*
	 * 启动定时服务上传数据
	 */
	private void reportDataInTime(int repeat, Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(context.ALARM_SERVICE);

		Intent intent = new Intent(context, RepeatBroadcast.class);
		intent.setAction("nordetra.report.broadcast");
		intent.putExtra("repeat", repeat);
		PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, 0);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				(SystemClock.elapsedRealtime() + (repeat) * 1000), pi);
	}

}
