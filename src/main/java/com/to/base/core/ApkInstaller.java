/*
 * Launches the system package installer for a local APK file and checks whether a package is
 * installed. From Android 7.0 (N) the file is shared through a FileProvider content URI, and the
 * installer is granted read permission on it. That URI's authority is the app package name plus a
 * configurable suffix. Older versions pass a plain file URI.
 */
package com.to.base.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.to.base.common.TLog;

import java.io.File;

/**
 * apk安装
 */
public class ApkInstaller {

    /**
     * Appended to the package name to form the FileProvider authority, which must match the
     * provider declared in the manifest, for example com.example.app.fileprovider.
     */
    private static String fileProviderSuffix = ".fileprovider";

    public static void setFileProviderSuffix(String fileProviderSuffix) {
        ApkInstaller.fileProviderSuffix = fileProviderSuffix;
    }

    /**
     * 包名是否已安装
     *
     * @param context       context
     * @param packageName   packageName
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; any throwable is
            // logged and read as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            TLog.e("ToSdk", "IsPkgInstalled (Throwable)", e);
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 本地安装
     *
     * @param context  context
     * @param filePath 本地安装包路径
     */
    public static boolean installApk(Context context, String filePath, boolean isSilent) {
        // True means only that the installer activity was started, not that installation
        // completed.
        boolean isSuccess = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File apkFilePath = new File(filePath);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = getFileUri(context, apkFilePath);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without this grant the installer cannot read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String type = "application/vnd.android.package-archive";
                intent.setDataAndType(contentUri, type);
                // EXTRA_RETURN_RESULT is the inverse of isSilent, so it is false when silent.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !isSilent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFilePath), "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !isSilent);
            }
            // Failures are caught and reported as false, such as no activity handling the intent
            // or a file outside the FileProvider's configured paths.
            context.startActivity(intent);
            isSuccess = true;
        } catch (Throwable e) {
            TLog.e("ToSdk", "installApkByPath (Throwable)", e);
        }
        return isSuccess;
    }

    /**
     * 本地安装
     *
     * @param context  context
     * @param filePath 本地安装包路径
     */
    public static boolean installApk(Context context, String filePath) {
        // Defaults to the non-silent form.
        return installApk(context, filePath, false);
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + fileProviderSuffix, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
