/*
 * Runs the app's license check in two stages and turns result codes into names. checkLicense first
 * initializes the license service with the license server URL and the application's identity
 * settings. It stops with that code unless it is "0", and only then asks whether the "BASE"
 * capability of "VideoEdit" is authorized. mapResultCode works on any code string, and the one
 * eagerly created instance holds no state, so the methods can be called in any order.
 */
package com.huawei.hms.videoeditor;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.common.agc.HVEApplicationSetting;
import com.huawei.hms.videoeditor.license.LicenseAgcSetting;
import com.huawei.hms.videoeditor.license.LicenseManager;
import com.huawei.hms.videoeditor.sdk.materials.network.utils.CountryResolver;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class AppLicenseManager {

    private static final AppLicenseManager instance = new AppLicenseManager();

    private AppLicenseManager() {
    }

    public static AppLicenseManager getInstance() {
        return instance;
    }

    /**
     * Returns a code string in which "0" means success. "-1" is produced here when no license URL
     * is configured; every other value comes from the service's init or authorization call.
     */
    public String checkLicense() {
        String result;
        String serverUrl = com.huawei.hms.videoeditor.sdk.action.LicenseUrlUtils.getLicenseUrl(HVEEditorLibraryApplication.getContext());
        if (TextUtils.isEmpty(serverUrl)) {
            SmartLog.e("AppLicenseManager", "license url is empty");
            result = "-1";
        } else {
            List<String> urls = new ArrayList<>();
            urls.add(serverUrl);
            HVEApplicationSetting applicationSetting;
            Context applicationContext = com.huawei.hms.videoeditor.common.agc.AgcConfigManager.getInstance().getContext();
            // Prefers the setting already held by the config manager and falls back to reading it
            // from the app's resources.
            if (com.huawei.hms.videoeditor.common.agc.AgcConfigManager.getInstance().getApplicationSetting() != null) {
                applicationSetting = com.huawei.hms.videoeditor.common.agc.AgcConfigManager.getInstance().getApplicationSetting();
            } else {
                applicationSetting = HVEApplicationSetting.fromResource(applicationContext);
            }
            LicenseAgcSetting agcSetting = new LicenseAgcSetting
                    .Factory()
                    .setApiKey(com.huawei.hms.videoeditor.common.agc.AgcConfigManager.getInstance().getApiKey())
                    .setApplicationId(applicationSetting.getAppId())
                    .setPackageName(applicationSetting.getPackageName())
                    .setCertFingerprint(applicationSetting.getCertFingerprint())
                    .setSdkVersion("1.6.0.301")
                    .setRegion(new CountryResolver(com.huawei.hms.videoeditor.common.agc.AgcConfigManager.getInstance().getContext(), false).getCountryCode())
                    .setServiceUrls(urls)
                    .create();
            // A non-"0" init code is returned unchanged below, so callers tell which stage failed
            // only from the value itself.
            result = LicenseManager.getInstance().init(HVEEditorLibraryApplication.getContext(), agcSetting, "VideoEdit", com.huawei.hms.videoeditor.common.agc.AgcConfigManager.getInstance().getLicenseParam());
        }
        if(!result.equals("0")){
            return result;
        }
        result =
                LicenseManager.getInstance().checkIsAuthorized("VideoEdit", "BASE");
        SmartLog.i("AppLicenseManager", "result code :" + result);
        // Codes 10103 through 10108 are only logged as over-limit and then returned like any other
        // code. mapResultCode does not list them, so they map to UNKNOWN_ERROR.
        if (result.equals("0")) {
            SmartLog.i("AppLicenseManager", "license check success");
        } else if(result.equals("10103") || result.equals("10104") ||
                result.equals("10105") || result.equals("10106")
                || result.equals("10107") || result.equals("10108")) {
            SmartLog.e("AppLicenseManager", "request license over limit");
        }

        return result;
    }

    /**
     * Translates a code into a readable name, for example "4013" into QUOTA_USED_UP. Five codes
     * share SYSTEM_ERROR, and any unlisted code, including "-1", gives UNKNOWN_ERROR. A null
     * argument throws, because a string switch dereferences it.
     */
    public String mapResultCode(String result) {
        switch (result) {
            case "2001":
                return "AUTH_ERROR";
            case "2002":
                return "PARAM_ERROR";
            case "0":
                return "SUCCESS";
            case "4033":
                return "DAY_REQUEST_OVER_LIMIT";
            case "4043":
                return "NOT_BUY_QUOTA";
            case "4023":
                return "QUOTA_EXPIRED";
            case "4013":
                return "QUOTA_USED_UP";
            case "1001":
            case "2003":
            case "2004":
            case "4003":
            case "4004":
                return "SYSTEM_ERROR";
            default:
                return "UNKNOWN_ERROR";
        }
    }

}
