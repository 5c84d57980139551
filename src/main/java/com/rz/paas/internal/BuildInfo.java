/*
 * Supplies device, OS and host-app details as plain strings, most of them to native code through
 * the annotated getters. Each getter reads Build fields or the BuildConfig version directly. The
 * exceptions are getProduct, which returns the composed getDeviceInfo string, and the two
 * Context-based methods, which look up the host package through PackageManager. None of them
 * caches a result. The Context-based methods return an empty or partial string instead of throwing
 * when the context, package manager or package lookup is missing.
 */
package com.rz.paas.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rz.paas.annotation.CalledByNative;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuildInfo {
    /**
     * Joins fields in getApplicationInfo and getDeviceInfo, e.g. "com.example.app/2.0" or
     * "manufacturer=x/mode=y".
     */
    public static final String SEPARATOR = "/";

    @CalledByNative
    public static String getDevice() {
        return Build.DEVICE;
    }

    @CalledByNative
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    @CalledByNative
    public static String getProduct() {
        return getDeviceInfo();
    }

    @CalledByNative
    public static String getAndroidBuildId() {
        return Build.ID;
    }

    @CalledByNative
    public static String getClientVersion() {
        return  com.rz.paas.BuildConfig.VERSION_NAME;
    }

    @CalledByNative
    public static String getOsRelease() {
        // Concatenating with "" turns a null release string into the text "null" instead of
        // returning null.
        return Build.VERSION.RELEASE + "";
    }

    @CalledByNative
    public static String getApplicationInfo(Context context) {
        StringBuilder appInfo = new StringBuilder();

        if (context == null) {
            return appInfo.toString();
        }

        try {
            String packageName = context.getPackageName();
            // The package name is appended before the lookup, so a null PackageManager or a
            // NameNotFoundException still yields the bare package name.
            appInfo.append(packageName);
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return appInfo.toString();
            }

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            appInfo.append(SEPARATOR);
            // versionName may be null, which StringBuilder appends as the text "null".
            appInfo.append(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {

        }

        return appInfo.toString();
    }

    @CalledByNative
    public static String getAppVersion(Context context) {

        StringBuilder appInfo = new StringBuilder();

        if (context == null) {
            return appInfo.toString();
        }

        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return appInfo.toString();
            }

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            // Unlike getApplicationInfo, only the version name is returned, so a failed lookup
            // yields an empty string.
            appInfo.append(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {

        }

        return appInfo.toString();
    }

    public static String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();

        // Matches a Build.ID whose last three characters are an uppercase letter, a letter from A
        // to M and a digit. Only a failed match lets the "simulator" branch below apply.
        Pattern pattern = Pattern.compile(".*[A-Z][A-M][0-9]$");
        Matcher matcher = pattern.matcher(Build.ID);

        builder.append("manufacturer=");
        if (Build.BRAND.toLowerCase().equals("samsung")
                && Build.DEVICE.toLowerCase().startsWith("cs02") && !matcher.find()) {
            // The manufacturer is reported as "simulator" only when all four conditions hold: a
            // Samsung brand, a device name starting with "cs02", a non-matching build ID and API
            // level 19. Every other device reports Build.MANUFACTURER.
            if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
                builder.append("simulator");
            }else{
                builder.append(Build.MANUFACTURER);
            }
        } else {
            builder.append(Build.MANUFACTURER);
        }

        builder.append(SEPARATOR);
        builder.append("mode=");
        builder.append(Build.MODEL);
        builder.append(SEPARATOR);
        builder.append("product=");
        builder.append(Build.PRODUCT);
        builder.append(SEPARATOR);
        builder.append("device=");
        builder.append(Build.DEVICE);

        builder.append(SEPARATOR);
        builder.append("systemVersion=");
        builder.append(Build.VERSION.SDK_INT);

        // Keys and values are both lowercased, e.g. "manufacturer=Google/mode=Pixel 6/..." becomes
        // "manufacturer=google/mode=pixel 6/...".
        return builder.toString().toLowerCase();
    }
}
