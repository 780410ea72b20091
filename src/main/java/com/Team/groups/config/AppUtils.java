/*
 * Collects the app's identity and version data into one VersionModel. The data comes from entries
 * read by tag name from the bundled R.xml.config resource, the installed package's version name
 * and code, the device build fingerprint and the IMEI held in Globals. Small helpers also return
 * the version code, version name and app label on their own, logging each result at info level
 * under one tag.
 */
package com.Team.groups.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import com.Team.R;
import com.Team.contant.Globals;
import com.Team.groups.model.VersionModel;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AppUtils {
    private static final String TAG = "[版本检测+更新+下载+安装]--->Config";

    public static VersionModel getSoftInformation(Context context) {
        VersionModel version = new VersionModel();
        version.setImei(Globals.IMEI);
        version.setSoftname(getXml("softname", R.xml.config, context));
        version.setSubname(getXml("productCode", R.xml.config, context));
        version.setChannel(getXml("channel", R.xml.config, context));
        version.setSubname(getXml("SubName", R.xml.config, context));
        PackageManager package_manager = context.getPackageManager();
        PackageInfo pinfo;
        try {
            // The package name is fixed to "com.Team". If the lookup fails, the version name and
            // code stay unset on the model, while the fingerprint below is still filled.
            pinfo = package_manager.getPackageInfo("com.Team", PackageManager.GET_CONFIGURATIONS);
            version.setVersionname(pinfo.versionName);
            version.setVersioncode(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setFingerprint(Build.FINGERPRINT);
        return version;
    }

    /**
     * Walks the whole XML resource and, for each start tag named exactly as asked, keeps its first
     * attribute value, so the last matching tag wins. It returns null when no tag matches or when
     * a parse error strikes before one does.
     */
    private static String getXml(String name, int xmlId, Context context) {
        String result = null;
        XmlResourceParser xrp = context.getResources().getXml(xmlId);
        try {
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    if (xrp.getName().equals(name)) {
                        // Index 0 takes the first attribute of the tag, whatever that attribute's
                        // name is.
                        result = xrp.getAttributeValue(0);
                    }
                }
                // Advancing on every pass is what lets the loop reach END_DOCUMENT.
                xrp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // parse errors are ignored; whatever was found so far is returned
        }
        return result;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVerCode(Context context) {
        // -1 stays as the result when the package cannot be found.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    "com.Team", 0).versionCode;
            print("系统版本:" + verCode);

        } catch (PackageManager.NameNotFoundException e) {
            print(e.getMessage());
        }
        return verCode;
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    "com.Team", 0).versionName;
            print("版本名称:" + verName);
        } catch (PackageManager.NameNotFoundException e) {
            print(e.getMessage());
        }
        return verName;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        String appName = context.getResources().getText(
                R.string.app_name).toString();
        print("应用程序名称:" + appName);
        return appName;
    }


    private static void print(String msg) {
        Log.i(TAG, msg);
    }
}
