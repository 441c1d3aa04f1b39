/*
 * Decides whether a package is exempt on the current device by looking it up in per-model package
 * lists. Two tables are filled once, during class initialization: modelLists maps an exact model
 * string to a list, and modelSdkLists maps a (model, SDK level) pair to a list for models whose
 * exemptions change with the OS version. isAppExempt pairs the given model with
 * Build.VERSION.SDK_INT, reads both tables, and reports true when either matching list contains
 * the package. The list fields declared before the static block are the values those tables point
 * at, and several table entries share one list object.
 */
package jp.co.quarorex.sppm.app_control;

import android.os.Build;
import android.util.Pair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static tables and one static lookup method.
 */
public class ModelAppWhitelist {

    /**
     * Keyed by the exact, case-sensitive model string; a model missing here can still match
     * through modelSdkLists.
     */
    private static HashMap<String, List> modelLists    = new HashMap();
    // 機種名とSDKバージョンの組み合わせ毎の除外アプリ
    private static HashMap<Pair, List>   modelSdkLists = new HashMap();

    /**
     * Shared by ten plain keys (M02 through F-05J), by F-01K and F-02K on SDK 25–27, by F-04K on
     * 26–28 and by F-02L on 28, so editing it changes the result for all of them.
     */
    public static final List fujitsuScreenCopyApps = Arrays.asList(new String[]{"com.fujitsu.mobile_phone.screenmemo", "com.fujitsu.mobile_phone.textcopyatanyscreen"});
    /**
     * Used by SH-01H, SH-02H, 506SH and SHV37.
     */
    public static final List sharpCopyApps = Arrays.asList(new String[]{"jp.co.sharp.android.copyanywhere", "jp.co.sharp.android.organizerpen"});
    /**
     * Used by SH-03J and SH-01L, and by SH-03K on SDK 26–28.
     */
    public static final List sharpSoundMemoApps = Arrays.asList(new String[]{"jp.co.sharp.android.longenergymode", "jp.co.sharp.android.soundmemo", "jp.co.sharp.android.restoreguide"});
    /**
     * Only F-41A uses this; screenCopyAndPhoneAppsAlt, screenCopyPhoneMailApps and
     * mailPhoneScreenCopyApps hold the same four packages in other orders, and because the lookup
     * only calls contains, order has no effect.
     */
    public static final List screenCopyAndPhoneApps = Arrays.asList(new String[]{"com.fujitsu.mobile_phone.screenmemo", "com.fujitsu.mobile_phone.textcopyatanyscreen", "com.nttdocomo.android.areamail", "com.android.phone"});
    /**
     * The per-SDK lists: this one is for F-01K on 28, screenCopyAndMailApps (no com.android.phone)
     * for F-02K on 28, and the next two for F-04K on 29 and F-02L on 29.
     */
    public static final List screenCopyAndPhoneAppsAlt = Arrays.asList(new String[]{"com.fujitsu.mobile_phone.screenmemo", "com.fujitsu.mobile_phone.textcopyatanyscreen", "com.android.phone", "com.nttdocomo.android.areamail"});
    public static final List screenCopyAndMailApps = Arrays.asList(new String[]{"com.fujitsu.mobile_phone.screenmemo", "com.fujitsu.mobile_phone.textcopyatanyscreen", "com.nttdocomo.android.areamail"});
    public static final List screenCopyPhoneMailApps = Arrays.asList(new String[]{"com.fujitsu.mobile_phone.screenmemo", "com.fujitsu.mobile_phone.textcopyatanyscreen", "com.nttdocomo.android.areamail", "com.android.phone"});
    public static final List mailPhoneScreenCopyApps = Arrays.asList(new String[]{"com.nttdocomo.android.areamail", "com.android.phone", "com.fujitsu.mobile_phone.textcopyatanyscreen", "com.fujitsu.mobile_phone.screenmemo"});
    /**
     * Used only by F-03L.
     */
    public static final List phoneBackupMailApps = Arrays.asList(new String[]{"com.android.phone", "com.nttdocomo.android.sdcardbackup", "com.nttdocomo.android.areamail"});
    /**
     * FZ-A3, KYF39, KYV48 and NP902KC each get their own single-entry list, as do several models
     * further down; these are separate objects, so changing one leaves the others alone.
     */
    public static final List phoneOnlyAppsL = Arrays.asList(new String[]{"com.android.phone"});
    public static final List phoneOnlyAppsM = Arrays.asList(new String[]{"com.android.phone"});
    public static final List phoneOnlyAppsN = Arrays.asList(new String[]{"com.android.phone"});
    public static final List phoneOnlyAppsO = Arrays.asList(new String[]{"com.android.phone"});

    /**
     * Used only for SH-03G; isAppExempt relies on this object's contains, so the membership
     * RestoreDefaultPackageList defines decides exemption for that model.
     */
    public static final List customAppList    = new RestoreDefaultPackageList();

    /**
     * SH-04H, SH-02J and SHV35 use this list, its Alt and its Second respectively; all three hold
     * the same five packages.
     */
    public static final List sharpAllDeviceApps = Arrays.asList(new String[]{"jp.co.sharp.android.longenergymode", "jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo", "jp.co.sharp.android.copyanywhere", "jp.co.sharp.android.organizerpen"});
    public static final List sharpAllDeviceAppsAlt = Arrays.asList(new String[]{"jp.co.sharp.android.longenergymode", "jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo", "jp.co.sharp.android.copyanywhere", "jp.co.sharp.android.organizerpen"});
    /**
     * Used only by SH-02K; with nine entries it is the longest list here.
     */
    public static final List sharpCruiserDocomoApps = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.vrlauncher", "jp.co.sharp.android.docomoset", "jp.co.sharp.cruiserguide", "jp.co.sharp.android.soundmemo", "jp.co.sharp.android.longenergymode", "com.android.phone",
        "com.nttdocomo.android.sdcardbackup", "com.nttdocomo.android.areamail"});
    /**
     * SH-02L uses this list and SH-03L uses the Alt copy.
     */
    public static final List sharpDocomoBackupApps = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.docomoset", "jp.co.sharp.android.soundmemo", "jp.co.sharp.android.longenergymode", "com.android.phone", "com.nttdocomo.android.sdcardbackup", "com.nttdocomo.android.areamail"});
    public static final List sharpDocomoBackupAppsAlt = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.docomoset", "jp.co.sharp.android.soundmemo", "jp.co.sharp.android.longenergymode", "com.android.phone", "com.nttdocomo.android.sdcardbackup", "com.nttdocomo.android.areamail"});
    /**
     * SH-04L uses this list and SH-02M uses the Alt copy.
     */
    public static final List sharpPhoneMailApps = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo", "com.android.phone", "com.nttdocomo.android.areamail"});
    public static final List sharpPhoneMailAppsAlt = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo", "com.android.phone", "com.nttdocomo.android.areamail"});
    /**
     * Only for SH-03K on SDK 29; on 26–28 that model uses sharpSoundMemoApps instead, which lacks
     * com.android.phone and the mail package.
     */
    public static final List sharpPhoneMailEnergyApps = Arrays.asList(new String[]{"jp.co.sharp.android.longenergymode", "jp.co.sharp.android.soundmemo", "jp.co.sharp.android.restoreguide", "com.android.phone", "com.nttdocomo.android.areamail"});
    public static final List sharpAllDeviceAppsSecond = Arrays.asList(new String[]{"jp.co.sharp.android.longenergymode", "jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo", "jp.co.sharp.android.copyanywhere", "jp.co.sharp.android.organizerpen"});
    /**
     * Used only by SHV43.
     */
    public static final List sharpMemoApps = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo"});

    /**
     * SHV45 は、phoneOnly のみ許可する
     */
    public final static List phoneOnlyAppsA    = Arrays.asList(new String[]{"com.android.phone"});

    /**
     * These restoreguide/soundmemo lists, with or without com.android.phone, go to SH-M08, SH-M15,
     * SH-01K, SH-41A, SH-53A and SHG03 in that order, and the last one to 907SH on SDK 28.
     */
    public final static List sharpMemoAppsAlt    = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo"});
    public final static List phoneSharpMemoApps    = Arrays.asList(new String[]{"com.android.phone", "jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo"});
    public final static List sharpMemoAppsSecond    = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo"});
    public final static List sharpMemoPhoneApps    = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo", "com.android.phone"});
    public final static List phoneSharpMemoAppsAlt    = Arrays.asList(new String[]{"com.android.phone", "jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo"});
    public final static List sharpMemoPhoneAppsAlt    = Arrays.asList(new String[]{"jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo", "com.android.phone"});
    public final static List phoneSharpMemoAppsSecond    = Arrays.asList(new String[]{"com.android.phone", "jp.co.sharp.android.restoreguide", "jp.co.sharp.android.soundmemo"});

    /**
     * Used only for 907SH on SDK 29; as with customAppList, membership is whatever
     * SoftbankDefaultPackageList's contains reports.
     */
    public static final List customAppListAlt = new SoftbankDefaultPackageList();

    /**
     * Used only by SC-51B.
     */
    public static final List samsungSmartCaptureApps = Arrays.asList(
        new String[]{"com.samsung.android.app.smartcapture", "com.samsung.android.ardrawing"
            ,"com.samsung.android.app.cocktailbarservice", "com.android.phone"}
    );
    /**
     * Used only by SC-01G.
     */
    public static final List samsungClipApps = Arrays.asList(
        new String[]{"com.sec.android.app.SmartClipService", "com.sec.spen.flashannotate"}
    );
    /**
     * Used only by SM-T720.
     */
    public final static List samsungCapturePhoneApps = Arrays.asList(new String[]{"com.samsung.android.app.smartcapture", "com.android.phone"});
    /**
     * SC-03L uses this list and SC-01M the next one.
     */
    public static final List samsungCocktailCaptureApps = Arrays.asList(new String[]{"com.samsung.android.app.cocktailbarservice", "com.samsung.android.app.smartcapture", "com.samsung.android.service.livedrawing"});
    public static final List samsungCaptureAirApps = Arrays.asList(
        new String[]{"com.samsung.android.app.smartcapture", "com.samsung.android.service.livedrawing", "com.samsung.android.ardrawing"
            , "com.samsung.android.service.aircommand", "com.samsung.android.app.cocktailbarservice"}
    );
    /**
     * Used only by SC-02M.
     */
    public static final List mailCaptureApps = Arrays.asList(new String[]{"com.nttdocomo.android.areamail", "com.samsung.android.app.smartcapture"});
    /**
     * Only SC-42A on SDK 30 uses this, so SC-42A on any other SDK level exempts nothing.
     */
    public static final List phoneCaptureCocktailApps = Arrays.asList(new String[]{"com.android.phone", "com.samsung.android.app.smartcapture", "com.samsung.android.app.cocktailbarservice"});
    /**
     * SCV46 uses this list and SCV49 the next one.
     */
    public static final List samsungCaptureOnlyApps = Arrays.asList(new String[]{"com.samsung.android.app.smartcapture"});
    public static final List phoneSmartCaptureCocktailApps = Arrays.asList(new String[]{"com.android.phone", "com.samsung.android.app.smartcapture", "com.samsung.android.app.cocktailbarservice"});

    /**
     * SO-51A, SO-52B, SO-41B, SO-01J, SO-03J and SO-04J take the lists below in this order; the Y,
     * Z and A variants go to SO-03K, SO-05K and SO-01L and hold identical entries.
     */
    public final static List sonyCameraPhoneMailApps = Arrays.asList(new String[]{"com.sonyericsson.android.camera3d", "com.android.phone", "com.nttdocomo.android.areamail"});
    public final static List sonyCameraPhoneApps = Arrays.asList(new String[]{"com.sonyericsson.android.camera3d", "com.android.phone"});
    public static final List phoneOnlyAppsU = Arrays.asList(new String[]{"com.android.phone"});
    public static final List sonySuperVideoApps = Arrays.asList(new String[]{"com.sonymobile.android.addoncamera.supervideo"});
    public static final List sonyCameraOnlyApps = Arrays.asList(new String[]{"com.sonyericsson.android.camera3d"});
    public static final List sonySuperVideoAppsAlt = Arrays.asList(new String[]{"com.sonymobile.android.addoncamera.supervideo"});
    public static final List sonyCameraPhoneMailAppsY = Arrays.asList(new String[]{"com.sonyericsson.android.camera3d", "com.android.phone", "com.nttdocomo.android.areamail"});
    public static final List sonyCameraPhoneMailAppsZ = Arrays.asList(new String[]{"com.sonyericsson.android.camera3d", "com.android.phone", "com.nttdocomo.android.areamail"});
    public static final List sonyCameraPhoneMailAppsA = Arrays.asList(new String[]{"com.sonyericsson.android.camera3d", "com.android.phone", "com.nttdocomo.android.areamail"});
    /**
     * SOV43, 801LV, 901SO and 901KC use the next four lists in this order.
     */
    public final static List phoneSonyCameraApps = Arrays.asList(new String[]{"com.android.phone", "com.sonyericsson.android.camera3d"});
    public final static List phoneParentalAppsD = Arrays.asList(new String[]{"com.android.phone", "com.android.backup", "com.wantjoin.safeBrowser", "jp.softbank.mb.parentalcontrols"});
    public static final List phoneOnlyAppsD = Arrays.asList(new String[]{"com.android.phone"});
    public final static List phoneKyoceraApps = Arrays.asList(new String[]{"com.android.phone", "jp.kyocera.corp.manager"});
    /**
     * d-02K uses this list and d-42A uses phoneMailApps.
     */
    public static final List mailOnlyApps = Arrays.asList(new String[]{"com.nttdocomo.android.areamail"});
    public final static List phoneMailApps = Arrays.asList(new String[]{"com.android.phone", "com.nttdocomo.android.areamail"});
    /**
     * These five single-entry lists are the values for the five plain keys at the end of
     * modelLists.
     */
    public static final List phoneOnlyAppsH = Arrays.asList(new String[]{"com.android.phone"});
    public static final List phoneOnlyAppsI = Arrays.asList(new String[]{"com.android.phone"});
    public static final List phoneOnlyAppsJ = Arrays.asList(new String[]{"com.android.phone"});
    public static final List phoneOnlyAppsK = Arrays.asList(new String[]{"com.android.phone"});
    public static final List phoneOnlyAppsE6921 = Arrays.asList(new String[]{"com.android.phone"});


    static {
        Arrays.asList(new String[]{"com.samsung.android.app.smartcapture", "com.samsung.android.service.livedrawing", "com.samsung.android.ardrawing", "com.samsung.android.app.cocktailbarservice", "com.nttdocomo.android.areamail"});
        Arrays.asList(new String[]{"com.samsung.android.app.smartcapture", "com.samsung.android.service.livedrawing", "com.samsung.android.ardrawing", "com.samsung.android.app.cocktailbarservice", "com.nttdocomo.android.areamail"});

        // Keys must match the model string exactly. A second put for the same key replaces the
        // earlier list. A list field declared after this block would still be null here, and
        // isAppExempt would then throw NullPointerException for that model.
        modelLists.put("M02"              , fujitsuScreenCopyApps);
        modelLists.put("arrowsM03"        , fujitsuScreenCopyApps);
        modelLists.put("M357"             , fujitsuScreenCopyApps);
        modelLists.put("d-02K" , mailOnlyApps);
        modelLists.put("d-42A" , phoneMailApps);

        modelLists.put("F-41A", screenCopyAndPhoneApps);
        modelLists.put("F-41B", fujitsuScreenCopyApps);
        modelLists.put("F-05F", fujitsuScreenCopyApps);
        modelLists.put("F-02H", fujitsuScreenCopyApps);
        modelLists.put("F-03H", fujitsuScreenCopyApps);
        modelLists.put("F-04H", fujitsuScreenCopyApps);
        modelLists.put("F-01J", fujitsuScreenCopyApps);
        modelLists.put("F-05J", fujitsuScreenCopyApps);
        modelLists.put("F-03L", phoneBackupMailApps);
        modelLists.put("FZ-A3", phoneOnlyAppsL);
        modelLists.put("KYF39", phoneOnlyAppsM);
        modelLists.put("KYV48",phoneOnlyAppsN);
        modelLists.put("NP902KC",phoneOnlyAppsO);
        modelLists.put("SH-03G", customAppList);
        modelLists.put("SH-01H", sharpCopyApps);
        modelLists.put("SH-02H", sharpCopyApps);

        modelLists.put("SH-04H", sharpAllDeviceApps);
        modelLists.put("SH-02J", sharpAllDeviceAppsAlt);
        modelLists.put("SH-03J", sharpSoundMemoApps);
        modelLists.put("SH-01K" , sharpMemoAppsSecond);
        modelLists.put("SH-02K", sharpCruiserDocomoApps);
        modelLists.put("SH-01L", sharpSoundMemoApps);
        modelLists.put("SH-02L", sharpDocomoBackupApps);
        modelLists.put("SH-03L",sharpDocomoBackupAppsAlt);
        modelLists.put("SH-04L",sharpPhoneMailApps);
        modelLists.put("SH-02M",sharpPhoneMailAppsAlt);
        modelLists.put("SH-41A",sharpMemoPhoneApps );
        modelLists.put("SH-53A",phoneSharpMemoAppsAlt);
        modelLists.put("SHG03",sharpMemoPhoneAppsAlt);
        modelLists.put("506SH", sharpCopyApps);
        modelLists.put("SHV35", sharpAllDeviceAppsSecond);
        modelLists.put("SHV37", sharpCopyApps);
        modelLists.put("SHV43", sharpMemoApps);
        modelLists.put("SHV45", phoneOnlyAppsA);

        modelLists.put("SH-M08",sharpMemoAppsAlt);
        modelLists.put("SH-M15", phoneSharpMemoApps);

        modelLists.put("SC-01G", samsungClipApps);

        modelLists.put("SC-03L", samsungCocktailCaptureApps);
        modelLists.put("SC-01M", samsungCaptureAirApps);
        modelLists.put("SC-02M", mailCaptureApps);
        modelLists.put("SC-51B", samsungSmartCaptureApps);
        modelLists.put("SCV46", samsungCaptureOnlyApps);
        modelLists.put("SCV49", phoneSmartCaptureCocktailApps);
        modelLists.put("SM-T720", samsungCapturePhoneApps);

        modelLists.put("SO-51A", sonyCameraPhoneMailApps);
        modelLists.put("SO-52B", sonyCameraPhoneApps);
        modelLists.put("SO-41B", phoneOnlyAppsU);
        modelLists.put("SO-01J", sonySuperVideoApps);
        modelLists.put("SO-03J" , sonyCameraOnlyApps);
        modelLists.put("SO-04J" , sonySuperVideoAppsAlt);
        modelLists.put("SO-03K" , sonyCameraPhoneMailAppsY);
        modelLists.put("SO-05K" , sonyCameraPhoneMailAppsZ);
        modelLists.put("SO-01L" , sonyCameraPhoneMailAppsA);
        modelLists.put("SOV43" , phoneSonyCameraApps);
        modelLists.put("801LV" , phoneParentalAppsD);
        modelLists.put("901SO" , phoneOnlyAppsD);
        modelLists.put("901KC" , phoneKyoceraApps);

        modelLists.put("Pixel 4a", phoneOnlyAppsH);
        modelLists.put("S20iQ19", phoneOnlyAppsI);
        modelLists.put("SUNBLAZE01", phoneOnlyAppsJ);
        modelLists.put("A920", phoneOnlyAppsK);
        modelLists.put("E6921", phoneOnlyAppsE6921);

        // A model gets one entry per SDK level it is covered for. For example, F-04K is covered
        // only on 26–29, so on 25 or 30 this table finds no key for it. The int literals box to
        // Integer, matching the boxed SDK_INT in the lookup.
        modelSdkLists.put(Pair.create("F-01K",25), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-01K", 26), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-01K", 27), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-01K", 28), screenCopyAndPhoneAppsAlt);

        modelSdkLists.put(Pair.create("F-02K", 25), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-02K", 26), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-02K", 27), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-02K", 28), screenCopyAndMailApps);

        modelSdkLists.put(Pair.create("F-04K", 26), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-04K", 27), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-04K", 28), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-04K", 29), screenCopyPhoneMailApps);

        modelSdkLists.put(Pair.create("F-02L", 28), fujitsuScreenCopyApps);
        modelSdkLists.put(Pair.create("F-02L", 29), mailPhoneScreenCopyApps);

        modelSdkLists.put(Pair.create("SC-42A", 30), phoneCaptureCocktailApps);

        modelSdkLists.put(Pair.create("SH-03K", 26), sharpSoundMemoApps);
        modelSdkLists.put(Pair.create("SH-03K", 27), sharpSoundMemoApps);
        modelSdkLists.put(Pair.create("SH-03K", 28), sharpSoundMemoApps);
        modelSdkLists.put(Pair.create("SH-03K", 29), sharpPhoneMailEnergyApps);

        // 907SH switches on SDK 29 from a fixed list to customAppListAlt.
        modelSdkLists.put(Pair.create("907SH", 28), phoneSharpMemoAppsSecond);
        modelSdkLists.put(Pair.create("907SH", 29), customAppListAlt);
    }

    /**
     * 端末機種に応じたホワイトリストのアプリは、
     * 除外アプリとして判定する
     */
    public static boolean isAppExempt(String modelName, String packageName) {
        // SDK_INT is boxed to Integer, and Pair compares both halves with equals and hashes them
        // together, so this key equals one built as Pair.create("F-01K", 28) when the device runs
        // SDK 28.
        Pair pair = Pair.create(modelName, Build.VERSION.SDK_INT);
        // && binds tighter than ||, so the package is exempt if either the plain table or the
        // model+SDK table lists it. Example: "F-01K", SDK 28, "com.android.phone" has no plain
        // entry; the pair maps to screenCopyAndPhoneAppsAlt, which contains it, so the result is
        // true. On SDK 27 it maps to fujitsuScreenCopyApps and the result is false. An unknown or
        // null model finds no key in either HashMap and yields false.
        return modelLists.containsKey(modelName) && modelLists.get(modelName).contains(packageName)
                ||
                modelSdkLists.containsKey(pair) && modelSdkLists.get(pair).contains(packageName);
    }


}
