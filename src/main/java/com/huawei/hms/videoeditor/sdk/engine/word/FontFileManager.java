/*
 * Keeps the font file locations used for text: a default font path, an emoji font path and a fixed
 * list of candidate system font files. getAvailableSystemFontPaths filters that list down to files
 * present on the device. locateFontFile resolves a given path as a directory, a plain file or a
 * name under the app's files directory, and otherwise falls back to the default font path.
 * setDefaultFontFile resolves the default font through AssetBeanAnalyer and passes both the
 * default and emoji paths to WordEngine. All state is static and shared by every caller.
 */
package com.huawei.hms.videoeditor.sdk.engine.word;

import com.huawei.hms.videoeditor.HVEEditorLibraryApplication;
import com.huawei.hms.videoeditor.common.agc.AgcConfig;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.sdk.v1.AssetBeanAnalyer;

import java.io.File;
import java.util.Arrays;

/**
 * Font File Manager
 */
public class FontFileManager {
    private static final String TAG = "FontFileManager";

    /**
     * Starts empty and changes only in setDefaultFontFile; getDefaultFontPath and the fallback in
     * locateFontFile both return whatever it holds at the time of the call.
     */
    private static String defaultFontPath = "";

    /**
     * Never reassigned in this class; it is passed to WordEngine together with the default font
     * whenever the default changes.
     */
    private static String emojiFontPath = "/system/fonts/NotoColorEmoji.ttf";

    /**
     * Candidate font files, not a guarantee of what exists: a given device may lack any of them.
     * They are checked on every call to getAvailableSystemFontPaths, whose result keeps this
     * order.
     */
    private static final String[] systemFontPaths = new String[]{
            "/system/fonts/Roboto-Medium.ttf",
            "/system/fonts/HarmonyOS.ttf",
            "/system/fonts/ComingSoon.ttf",
            "/system/fonts/DancingScript-Regular.ttf",
            "/system/fonts/CarroisGothicSC-Regular.ttf",
            "/system/fonts/SourceSansPro-Regular.ttf",
            "/system/fonts/NotoNaskhArabic-Regular.ttf",
            "/system/fonts/HarmonyOSNaskhArabic.ttf",
            "/system/fonts/NotoSansEthiopic-Regular.ttf",
            "/system/fonts/NotoSansHebrew-Regular.ttf",
            "/system/fonts/NotoSansThai-Regular.ttf",
            "/system/fonts/NotoSansArmenian-Regular.otf",
            "/system/fonts/NotoSansGeorgian-Medium.otf",
            "/system/fonts/NotoSansDevanagari-Medium.otf",
            "/system/fonts/NotoSansGujarati-Regular.ttf",
            "/system/fonts/NotoSansGurmukhi-Regular.ttf",
            "/system/fonts/NotoSansTamil-Medium.otf",
            "/system/fonts/NotoSansMalayalam-Medium.otf",
            "/system/fonts/NotoSansBengali-Medium.otf",
            "/system/fonts/NotoSansTelugu-Regular.ttf",
            "/system/fonts/NotoSansKannada-Regular.ttf",
            "/system/fonts/NotoSansOriya-Regular.ttf",
            "/system/fonts/NotoSansSinhala-Medium.otf",
            "/system/fonts/NotoSerifKhmer-Regular.otf",
            "/system/fonts/NotoSansLao-Regular.ttf",
            "/system/fonts/NotoSerifMyanmar-Regular.otf",
            "/system/fonts/SmartZawgyi.ttf",
            "/system/fonts/NotoSansThaana-Regular.ttf",
            "/system/fonts/NotoSansCham-Regular.ttf",
            "/system/fonts/NotoSansAhom-Regular.otf",
            "/system/fonts/NotoSansAdlam-Regular.ttf",
            "/system/fonts/NotoSansAvestan-Regular.ttf",
            "/system/fonts/NotoSansBalinese-Regular.ttf",
            "/system/fonts/NotoSansBamum-Regular.ttf",
            "/system/fonts/NotoSansBatak-Regular.ttf",
            "/system/fonts/NotoSansBrahmi-Regular.ttf",
            "/system/fonts/NotoSansBuginese-Regular.ttf",
            "/system/fonts/NotoSansBuhid-Regular.ttf",
            "/system/fonts/NotoSansCanadianAboriginal-Regular.ttf",
            "/system/fonts/NotoSansCarian-Regular.ttf",
            "/system/fonts/NotoSansChakma-Regular.otf",
            "/system/fonts/NotoSansCherokee-Regular.ttf",
            "/system/fonts/NotoSansCoptic-Regular.ttf",
            "/system/fonts/NotoSansCuneiform-Regular.ttf",
            "/system/fonts/NotoSansCypriot-Regular.ttf",
            "/system/fonts/NotoSansDeseret-Regular.ttf",
            "/system/fonts/NotoSansEgyptianHieroglyphs-Regular.ttf",
            "/system/fonts/NotoSansElbasan-Regular.otf",
            "/system/fonts/NotoSansGlagolitic-Regular.ttf",
            "/system/fonts/NotoSansGothic-Regular.ttf",
            "/system/fonts/NotoSansHanunoo-Regular.ttf",
            "/system/fonts/NotoSansImperialAramaic-Regular.ttf",
            "/system/fonts/NotoSansInscriptionalPahlavi-Regular.ttf",
            "/system/fonts/NotoSansInscriptionalParthian-Regular.ttf",
            "/system/fonts/NotoSansJavanese-Regular.ttf",
            "/system/fonts/NotoSansKaithi-Regular.ttf",
            "/system/fonts/NotoSansKayahLi-Regular.ttf",
            "/system/fonts/NotoSansKharoshthi-Regular.ttf",
            "/system/fonts/NotoSansLepcha-Regular.ttf",
            "/system/fonts/NotoSansLimbu-Regular.ttf",
            "/system/fonts/NotoSansLinearB-Regular.ttf",
            "/system/fonts/NotoSansLisu-Regular.ttf",
            "/system/fonts/NotoSansLycian-Regular.ttf",
            "/system/fonts/NotoSansLydian-Regular.ttf",
            "/system/fonts/NotoSansMandaic-Regular.ttf",
            "/system/fonts/NotoSansMeeteiMayek-Regular.ttf",
            "/system/fonts/NotoSansNewTaiLue-Regular.ttf",
            "/system/fonts/NotoSansNKo-Regular.ttf",
            "/system/fonts/NotoSansOgham-Regular.ttf",
            "/system/fonts/NotoSansOlChiki-Regular.ttf",
            "/system/fonts/NotoSansOldItalic-Regular.ttf",
            "/system/fonts/NotoSansOldPersian-Regular.ttf",
            "/system/fonts/NotoSansOldSouthArabian-Regular.ttf",
            "/system/fonts/NotoSansOldTurkic-Regular.ttf",
            "/system/fonts/NotoSansOsage-Regular.ttf",
            "/system/fonts/NotoSansOsmanya-Regular.ttf",
            "/system/fonts/NotoSansPhoenician-Regular.ttf",
            "/system/fonts/NotoSansRejang-Regular.ttf",
            "/system/fonts/NotoSansRunic-Regular.ttf",
            "/system/fonts/NotoSansSamaritan-Regular.ttf",
            "/system/fonts/NotoSansSaurashtra-Regular.ttf",
            "/system/fonts/NotoSansShavian-Regular.ttf",
            "/system/fonts/NotoSansSundanese-Regular.ttf",
            "/system/fonts/NotoSansSylotiNagri-Regular.ttf",
            "/system/fonts/NotoSansSyriacEstrangela-Regular.ttf",
            "/system/fonts/NotoSansSyriacEastern-Regular.ttf",
            "/system/fonts/NotoSansSyriacWestern-Regular.ttf",
            "/system/fonts/NotoSansTagalog-Regular.ttf",
            "/system/fonts/NotoSansTagbanwa-Regular.ttf",
            "/system/fonts/NotoSansTaiTham-Regular.ttf",
            "/system/fonts/NotoSansTaiViet-Regular.ttf",
            "/system/fonts/NotoSansTibetan-Regular.ttf",
            "/system/fonts/NotoSansTifinagh-Regular.ttf",
            "/system/fonts/NotoSansUgaritic-Regular.ttf",
            "/system/fonts/NotoSansVai-Regular.ttf",

            "/system/fonts/NotoSansSymbols-Regular-Subsetted.ttf",

            "/system/fonts/HwFont.ttf",
            "/system/fonts/HwChinese-Medium.ttf",
            "/system/fonts/HwHant-Medium.ttf",

            "/system/fonts/HarmonyOSHans.ttf",
            "/system/fonts/NotoSansCJK-Regular.ttc",
            "/system/fonts/NotoSansSymbols-Regular-Subsetted2.ttf",
            "/system/fonts/NotoSansTaiLe-Regular.ttf",
            "/system/fonts/NotoSansYi-Regular.ttf",
            "/system/fonts/NotoSansMongolian-Regular.ttf",
            "/system/fonts/NotoSansPhagsPa-Regular.ttf",

            "/system/fonts/NotoSansAnatolianHieroglyphs-Regular.otf",
            "/system/fonts/NotoSansBassaVah-Regular.otf",
            "/system/fonts/NotoSansBhaiksuki-Regular.otf",
            "/system/fonts/NotoSansHatran-Regular.otf",
            "/system/fonts/NotoSansLinearA-Regular.otf",
            "/system/fonts/NotoSansManichaean-Regular.otf",
            "/system/fonts/NotoSansMarchen-Regular.otf",
            "/system/fonts/NotoSansMeroitic-Regular.otf",

            "/system/fonts/NotoSansMiao-Regular.otf",
            "/system/fonts/NotoSansMro-Regular.otf",
            "/system/fonts/NotoSansMultani-Regular.otf",
            "/system/fonts/NotoSansNabataean-Regular.otf",
            "/system/fonts/NotoSansNewa-Regular.otf",
            "/system/fonts/NotoSansOldNorthArabian-Regular.otf",
            "/system/fonts/NotoSansOldPermic-Regular.otf",
            "/system/fonts/NotoSansPahawhHmong-Regular.otf",
            "/system/fonts/NotoSansPalmyrene-Regular.otf",
            "/system/fonts/NotoSansPauCinHau-Regular.otf",
            "/system/fonts/NotoSansSharada-Regular.otf",
            "/system/fonts/NotoSansSoraSompeng-Regular.otf",};

    public static String getDefaultFontPath() {
        // May still be the initial empty value if setDefaultFontFile has not run yet.
        return defaultFontPath;
    }

    public static String getEmojiFontPath() {
        return emojiFontPath;
    }

    /**
     * get all system fonts that exist on the device
     */
    public static String[] getAvailableSystemFontPaths() {
        // Scratch array sized for every candidate; count tracks how many slots are filled, always
        // at the front.
        String[] tempAvailablePaths = new String[systemFontPaths.length];
        int count = 0;
        for (int i = 0; i < systemFontPaths.length; ++i) {
            // isFile is false both for a missing path and for a directory; each miss logs a
            // warning, and the check and warnings repeat on every call.
            if (new File(systemFontPaths[i]).isFile()) {
                tempAvailablePaths[count++] = systemFontPaths[i];
            } else {
                SmartLog.w(TAG, "font file not exists, path=" + systemFontPaths[i]);
            }
        }
        // Trims the scratch array to the found entries; with no fonts present the result is an
        // empty array, not null.
        return Arrays.copyOfRange(tempAvailablePaths, 0, count);
    }

    /**
     * get the path of font file
     */
    public static String locateFontFile(String path) {
        // path must not be null, since the File constructor rejects null. The checks run in order:
        // directory, then existing file, then a name under the app's files directory.
        File file = new File(path);
        if (file.isDirectory()) {
            // A directory is handed to AssetBeanAnalyer, and the path it reports is returned as
            // is, without checking that it exists.
            AssetBeanAnalyer assetBeanAnalyer = AssetBeanAnalyer.create(path);
            return assetBeanAnalyer.getAssetPath();
        } else if (file.isFile()) {
            // An existing regular file is returned unchanged.
            return path;
        } else {
            // The prefix and path are joined without a separator, so the prefix must supply its
            // own. Example: files dir /files, prefix pre/ and path a.ttf give /files/pre/a.ttf.
            String filePath = HVEEditorLibraryApplication.getContext().getFilesDir() + File.separator
                    + AgcConfig.getInstance().getPathPrefix() + path;
            if (new File(filePath).isFile()) {
                return filePath;
            }
        }
        // Reached only when the path is neither a directory nor a file and no file exists under
        // the app's files directory.
        return defaultFontPath;
    }

    public static void setDefaultFontFile(String defaultFont) {
        // The given value is not used directly: the path reported by AssetBeanAnalyer becomes the
        // default.
        AssetBeanAnalyer assetBeanAnalyer = AssetBeanAnalyer.create(defaultFont);
        FontFileManager.defaultFontPath = assetBeanAnalyer.getAssetPath();
        // Runs after the assignment, so WordEngine receives the new default together with the
        // emoji path.
        WordEngine.setDefaultFonts(defaultFontPath, emojiFontPath);
    }
}
