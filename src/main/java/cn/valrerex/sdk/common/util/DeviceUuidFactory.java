/*
 * Provides one device UUID per process, cached in a static field after the first constructor call.
 * The first call reads the UUID from the SDK preferences. If none is saved, it derives one from
 * ANDROID_ID, or makes a random one, and saves it so later launches reuse it.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存，之后保持不变
 */
public class DeviceUuidFactory {

    private static final String KEY = "deviceUuid";

    private static UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    String id = SharedPreferUtil.read(context, KEY);
                    // read returns an empty string for a missing key, so length 0 means no UUID
                    // has been saved yet.
                    if (id.length() > 0) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // nameUUIDFromBytes always gives the same UUID for the same ANDROID_ID. A
                        // random UUID is used only when ANDROID_ID is null.
                        uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes()) : UUID.randomUUID();
                        SharedPreferUtil.write(context, KEY, uuid.toString());
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
