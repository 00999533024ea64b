/*
 * Wraps the current app's PackageInfo, fetched once in the constructor together with its
 * signatures. It exposes the app label, package name, version and signing-certificate MD5, and
 * computes a CRC32 of the installed package file on every call. If the package lookup fails, an
 * empty PackageInfo is used instead, so the version fields read as 0 or null and the signature as
 * an empty string.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.CRC32;

/**
 * 应用包信息
 */
public class PackageHelper {

    private Context context;

    private PackageInfo info;

    public PackageHelper(Context context) {
        this.context = context;
        try {
            // GET_SIGNATURES is requested so that getSignature has certificates to hash.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
        }
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public int getVersionCode() {
        return info.versionCode;
    }

    public String getVersionName() {
        return info.versionName;
    }

    /**
     * 签名证书的MD5
     */
    public String getSignature() {
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            // Only the first signature is hashed; any further certificates are ignored.
            byte[] md = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {
                // Each byte becomes two lower-case hex digits, and a negative byte prints as its
                // unsigned value (-1 gives ff), so the digest is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 安装包的CRC32，无法读取时为0
     */
    public long getCRC() {
        CRC32 crc = new CRC32();
        InputStream in = null;
        try {
            in = new FileInputStream(context.getPackageCodePath());
            byte[] buf = new byte[8192];
            int n;
            // The package is read in 8 KB chunks, and only the n bytes actually read are fed to
            // the CRC each time.
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
            return crc.getValue();
        } catch (Exception e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
