/*
 * Collects stateless helpers that Android screens and services call directly: unit and money
 * conversion, file reading, copying and deletion, package and intent lookups, root detection,
 * media size limits, keyboard control, date checks and WebView setup. Static methods need only
 * their arguments. Instance methods use the Context given to the constructor to reach the
 * settings, system-parameter and logging services and the DownloadManager. Most methods catch
 * their own exceptions and report failure as false, null, an empty string or a result object
 * rather than throwing. The four-argument WebView setup also wires in two private helpers that
 * hand downloads to a PDF viewer or the DownloadManager.
 */
package com.cyvavik.umovandroid.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;

import org.joda.time.DateTimeComparator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UMovUtils {

    /**
     * Context from the constructor, used by instance methods to build services, log read errors,
     * play sounds and get the download and activity managers.
     */
    private final Context context;

    public UMovUtils(Context caller) {
        context = caller;
    }

    public static float getRealDimensionSize(Context context, int id) {
        // Dividing the raw pixel dimension by the density factor gives the value back in dp; for
        // example, 48 px at density 3.0 returns 16.
        float density = context.getResources().getDisplayMetrics().density;
        float realDimensionSize = context.getResources().getDimension(id) / density;
        return realDimensionSize;
    }

    public static int convertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline where 1 dp equals 1 px; at 480 dpi the factor is 3, so 10 dp
        // becomes 30 px, and the cast truncates any fraction.
        float fpixels = metrics.densityDpi/160f;
        float pixels = dp * fpixels;
        return (int) (pixels);
    }

    public long convertToCents(String value){
        // A non-numeric string makes parseDouble throw NumberFormatException, which is not caught
        // here.
        double valueInNumber = Double.parseDouble(value);
        // BigDecimal.valueOf goes through the double's shortest string form, so "12.34" becomes
        // 1234 instead of an off-by-one binary value; a third decimal such as "12.345" gives
        // 1234.5, which longValue truncates to 1234.
        BigDecimal valueInCents = BigDecimal.valueOf(valueInNumber).movePointRight(2);
        return valueInCents.longValue();
    }

    public boolean isUrlFromUMovEnvironment(String url) {
        // Null or empty URLs are rejected; otherwise only the presence of the "/media/show/" path
        // fragment decides the result.
        if (TextUtils.isEmpty(url)) return false;
        if (!url.contains("/media/show/")) return false;
        return true;
    }

    // resource: 1 = service, 0 = activity
    public static synchronized boolean applicationExistsOnDevice(Context currentContext, Intent toAnotherApplicationIntent, int resource) {
        List<ResolveInfo> list;
        // A resource value of 1 queries services and 0 queries activities; any other value skips
        // both lookups and returns true.
        if(resource == 1) {
            list = currentContext.getPackageManager().queryIntentServices(toAnotherApplicationIntent, PackageManager.GET_SERVICES);
            if(list.isEmpty()){
                return false;
            }
            else{
                return true;
            }
        }
        else if(resource == 0){
            list = currentContext.getPackageManager().queryIntentActivities(toAnotherApplicationIntent, PackageManager.GET_ACTIVITIES);
            if(list.isEmpty()){
                return false;
            }
            else{
                return true;
            }
        }
        return true;
    }

    public static void clearObjectAndCallSystemGc(Object object){
        // Only requests a garbage collection, which the VM is free to ignore.
        System.gc();
    }

    public synchronized void deleteDirectory(File directory){
        if(directory.exists()){
            try{
                // Starts an external "rm -r" process and returns at once without waiting for it,
                // so the directory may still exist when this method returns; a failure to start
                // the process is silently ignored.
                Runtime.getRuntime().exec(new String[]{"rm", "-r", directory.getAbsolutePath()});
            }catch(Exception e){
                return;
            }
        }
    }

    public synchronized void deleteUMovDirectory(Context context){
        MultimediaLinksService mobiliaLinksService = new MultimediaLinksService(context);
        String umovDirectory = mobiliaLinksService.getRootPath();

        // The stored multimedia link records are cleared before the root directory the service
        // reports is removed from disk.
        mobiliaLinksService.deleteAll();
        deleteDirectory(new File(umovDirectory));

    }

    public static synchronized String getDecodedData(byte[] data, String encoding){
        try {
            // Any exception, including an unsupported encoding name or null data, is printed and
            // turns into a null return.
            return new String(data, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null input short-circuits to null; an unsupported encoding is printed and also yields null.
     */
    public static synchronized byte[] getEncodedData(String data, String encoding) {
        if (data == null) {
            return null;
        }
        try {
            return data.getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean deleteFile(String filePath){
        File file;
        try{
            file = new File(filePath);
            // File.delete returns false when the file does not exist or cannot be removed; an
            // exception, such as from a null path, also yields false.
            return file.delete();
        }catch(Exception e){
            return false;
        }
    }

    public ReadBytesResult getBytesFromFile(String file, boolean isOfflineMetodology){

        ReadBytesResult result = new ReadBytesResult();
        int size;
        byte[] bytes;
        File arquivo = new File(file);
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        try{
            // A missing file is reported as a failed read that also asks the caller to drop
            // historical records linked to this file; the error log entry is written only in
            // offline mode.
            if(!arquivo.exists()){
                result.setSuccess(false);
                result.setMustDeleteHistoricalWithRelationshipWithThisFile(true);
                result.setMessage(UMovApplication.getInstance().getResources().getString(R.string.fileReadError));
                if(isOfflineMetodology)new UMovTroublesOnExecutionLogService(context).saveErrorLogFile("A mídia no caminho " + file + " não foi encontrada");
                return result;
            }

            // The buffer is sized from the file length cast to int and filled with a single read
            // call.
            size = (int) arquivo.length();
            bytes = new byte[size];

            fis = new FileInputStream(arquivo);
            bis = new BufferedInputStream(fis);
            bis.read(bytes, 0, bytes.length);

            result.setSuccess(true);
            result.setData(bytes);

        }catch(Exception e){
            result.setSuccess(false);
            result.setMessage(e.toString());

            // In offline mode the exception is recorded in the troubles log together with the
            // media path before the failed result is returned.
            if(isOfflineMetodology)new UMovTroublesOnExecutionLogService(context).saveExceptionOnLogFile(e, "A mídia no caminho " + file + " não conseguiu ser lida no momento do seu envio");

		}finally{
			// Close failures are ignored so that the result built above is still returned.
			try{
				if(bis != null)bis.close();
				if(fis != null)fis.close();
			}
			catch(Exception e){
            }
        }
        return result;
    }

    public static boolean isDeviceRooted() {
        // Short-circuits in order: build tags, then known su binary paths, then a "which su"
        // process, so the process is started only when the cheaper checks find nothing.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    private static boolean checkRootMethod1() {
        String buildTags = android.os.Build.TAGS;
        // Builds signed with test keys carry "test-keys" in Build.TAGS.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkRootMethod2() {
        // Any one existing path among these su and Superuser locations is enough for a true
        // result.
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            // Any line printed by "which su" counts as the binary being found; every Throwable,
            // such as the command missing, counts as not rooted, and the process is always
            // destroyed.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {

		// Uses the device's default time zone and produces 14 digits, year through seconds, with
		// no separators.
		SimpleDateFormat GMTDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date atualDate = new Date();
		return GMTDateFormat.format(atualDate);
	}

    public static boolean isLibraryExists(Intent intent, Activity activity){

        // With no activity to query, the intent is assumed to be resolvable.
        if(activity == null)return true;

        List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean intentIsSafe = !resolveInfo.isEmpty();

        if(!intentIsSafe){
            // Only when no activity handles the intent are services checked, so either kind of
            // handler makes the result true.
            resolveInfo = activity.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
            intentIsSafe = !resolveInfo.isEmpty();
        }

        return intentIsSafe;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and that is
            // the only signal used here.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isIceCreamSandwichOrHigherVersion(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isMarshmallowOrHigherVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isLollipopOrHigherVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNougatOrHigherVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOreoOrHigherVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public boolean documentExceedsSize(int fileSize) {
        SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
        // A limit of zero or less means no limit; otherwise the byte size is turned into whole
        // kilobytes by integer division, so with a 500 limit a 513000-byte file counts as 500 KB
        // and passes.
        if (systemParameters.getDocumentSectionFieldMaxSize() <= 0) return false;
        if (systemParameters.getDocumentSectionFieldMaxSize() < (fileSize / 1024)) return true;
        return false;
    }

    public boolean photoExceedsSize(int fileSize) {
        SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
        // Same rule as the document check, using the photo limit: no limit at zero or less,
        // otherwise whole kilobytes compared against the limit.
        if (systemParameters.getPhotoSectionFieldMaxSize() <= 0) return false;
        if (systemParameters.getPhotoSectionFieldMaxSize() < (fileSize / 1024)) return true;
        return false;
    }

    public boolean videoExceedsSize(long fileSize) {
        SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
        // Takes a long so large videos do not overflow before the kilobyte division.
        if (systemParameters.getVideoSectionFieldMaxSize() <= 0) return false;
        if (systemParameters.getVideoSectionFieldMaxSize() < (fileSize / 1024)) return true;
        return false;
    }

    public void closeKeyboard(View view, InputMethodManager inputManager) {
        // Hides the keyboard only when the input method manager reports it is active, using the
        // token of the view's window.
        if (inputManager.isActive())
            inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    public void openKeyboard(View view, InputMethodManager inputManager) {
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean isToday(Date date){
        Date currentDate = new Date();
        // The date-only comparator ignores the time of day, so any moment in the current calendar
        // day matches.
        return DateTimeComparator.getDateOnlyInstance().compare(currentDate, date) == 0;
    }

    public void playNotificationSound(){
        try {
            // Plays the device's default notification tone; failures such as a missing ringtone
            // are only printed.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean copyFile(File sourceFile, File destinationFile) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel initialChannel = null;
        FileChannel FinalChannel = null;

        try {
            fileInputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(destinationFile);
            initialChannel = fileInputStream.getChannel();
            FinalChannel = fileOutputStream.getChannel();
            // Copies the whole source in one channel transfer; an existing destination is
            // truncated by FileOutputStream, and any exception gives false.
            initialChannel.transferTo(0, initialChannel.size(), FinalChannel);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Each close is attempted separately so one failure does not stop the others from
            // closing.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (initialChannel != null) {
                try {
                    initialChannel.close();
                } catch (Exception e) {
                }
            }
            if (FinalChannel != null) {
                try {
                    FinalChannel.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public Uri getUriForFile(Context context, File file){
        Uri fileUri;
        // The authority string has to match a FileProvider registered by the app, otherwise
        // FileProvider throws and no Uri is returned.
        fileUri = FileProvider.getUriForFile(context, "com.cyvavik.gda.provider", file);
        return fileUri;
    }

    public Runnable goToLocationSourceSettings(final Activity activity){
        // Returns the action without running it, so the caller decides when the location settings
        // screen opens; the result comes back with request code 0.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Intent viewIntent;
                viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(viewIntent, 0);
            }

        };
        return r;
    }

    public boolean isExpiredDateAndTime(String dateAndTime, int expirationDateInMinutes) {
        // A missing timestamp or a zero lifetime is treated as already expired.
        if (TextUtils.isEmpty(dateAndTime) || expirationDateInMinutes == 0) return true;
        Date clientDate = (new DateFormatter()).convertStringInternalFormatToDateAndTime(dateAndTime);
        // The 60L literal makes the millisecond arithmetic run in long so large minute counts do
        // not overflow int; for example, a timestamp 10 minutes old with a 30-minute lifetime
        // expires 20 minutes from now, so the method returns false.
        Date expiredDate = new Date(clientDate.getTime() + (expirationDateInMinutes * 60L * 1000));
        Calendar now = Calendar.getInstance();
        Calendar expiredDateClient = Calendar.getInstance();
        expiredDateClient.setTime(expiredDate);
        if (now.after(expiredDateClient))return true;
        return false;
    }

    // Utils WebView
    public void addSettingsOnWebView(final WebView webView, final WebViewClient viewClient, final WebChromeClient chromeClient) {
        // The three-argument form always clears the cache and history.
        addSettingsOnWebView(webView, viewClient, chromeClient, true);
    }

    public void addSettingsOnWebView(final WebView webView, final WebViewClient viewClient, final WebChromeClient chromeClient, boolean clearCache) {
        // Cookies are accepted for all WebViews in the process, since CookieManager is a
        // singleton.
        CookieManager.getInstance().setAcceptCookie(true);

        if (viewClient != null) webView.setWebViewClient(viewClient);
        if (chromeClient != null) webView.setWebChromeClient(chromeClient);

        if (clearCache) {
            webView.clearCache(true);
            webView.clearHistory();
        }

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try{
                    // PDFs are handed to an external viewer and everything else to the system
                    // DownloadManager; any exception from either path is swallowed.
                    if(mimetype.equals("application/pdf")){
                        showPDFFileOnViewer(url, webView);
                    }else{
                        downloadContentByUrl(url);
                    }
                }catch(Exception e){}

                // The client's onPageFinished is invoked with the download URL after the hand-off,
                // whether or not it succeeded.
                if (viewClient != null) viewClient.onPageFinished(webView, url);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Cached content is served when present, even if stale, and the network is used only on a
        // cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // setMixedContentMode exists only from API 21, hence the version guard.
        if (UMovUtils.isLollipopOrHigherVersion()) webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    private void showPDFFileOnViewer(String url, WebView webView){
        // ACTION_VIEW with the PDF MIME type lets any installed viewer open the URL; startActivity
        // throws if none is found, which the listener catches.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf");
        webView.getContext().startActivity(intent);
    }

    private void downloadContentByUrl(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file is made visible to the media scanner, and a notification stays shown after the
        // download completes.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    public static int adjustAlpha(int color, float factor) {
        // Only alpha is scaled and rounded; for example, alpha 200 with factor 0.5 becomes 100,
        // while the RGB channels are kept.
        int alpha =  Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public static String removeNonNumericChars(String value) {

        if (TextUtils.isEmpty(value)) return "";

        // For example, "(11) 9876-5432" becomes "1198765432"; null or empty input gives an empty
        // string.
        return value.replaceAll("[^0-9]", "");
    }

    public static boolean isXLargeScreen(Context context) {
        // Masks out the size bits of screenLayout, so other layout flags do not affect the
        // comparison against the extra-large size.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static void writeFile(String fileName, String text, Context context) {
        FileOutputStream fo = null;
        try {
            // MODE_PRIVATE replaces any existing file in the app's private storage, and the text
            // is written in the platform default charset.
            fo = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fo.write(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLibraryExists(Activity activity, Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        // Unlike the static overload, only activities are checked, and a null activity is not
        // handled.
        List<ResolveInfo> acts = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(!acts.isEmpty()) {
            return true;
        } else {
            return false;
        }

    }

    public static String removeUnprintableCharactersButKeepEnterTabAndReturn(String text) {

        // Null is passed through unchanged rather than turned into an empty string.
        if (text == null) return null;

        return text.replaceAll("[^([:print:]\\r\\n\\t)]", "");

    }

    public static void sleep(long miliseconds){
        try {
            // An interruption is printed and the sleep ends early; the thread's interrupt flag is
            // not restored.
            Thread.sleep(miliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean thereIsUMovMeActivityOnAndroidActivityStack() {
        SettingsProperties settingsProperties = new SettingsPropertiesService(this.context).getSettingsProperties();
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 30 running tasks and matches the package of each task's top activity
        // against the package name stored in the settings properties.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(30);

        for (ActivityManager.RunningTaskInfo aTaskInfo : taskInfo) {
            if (aTaskInfo.topActivity.getPackageName().equals(settingsProperties.getPackageName())) return true;
        }
        return false;
    }

    public void killUMovProcess (){
        // Kills the current process immediately, with no activity or service shutdown callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public String getUrlIconDownloadWithScreenDensity(String url, Context context, boolean isThumbnail, int maxsize) {
        PhoneParametersService phoneParametersService = new PhoneParametersService(this.context);
        SystemParameters systemParameters = new SystemParametersService(this.context).getSystemParameters();
        String urlSize = "";

        // Thumbnails use no size segment, an explicit maxsize wins next, and otherwise the size
        // comes from the screen-density rule in the phone parameters service.
        if (isThumbnail) urlSize = "";
        else {
            if (maxsize > 0) urlSize = String.valueOf(maxsize);
            else {
                int imageSize = phoneParametersService.getImageMaxSizeIconByScreenDensity(systemParameters);
                urlSize = String.valueOf(imageSize);
            }
        }

        try {
            // An empty size leaves the URL untouched.
            if (TextUtils.isEmpty(urlSize)) return url;
            int index = url.lastIndexOf('/');
            String initialUrl = url.substring(0, index + 1);
            String lastUrlPart = url.substring(index);

            StringBuilder sb = new StringBuilder(initialUrl);
            sb.append(urlSize).append(lastUrlPart);
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String createMD5(String value) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(value.getBytes("UTF-8"));
            // BigInteger drops leading zeros, so a digest that starts with zero bytes yields fewer
            // than 32 hex digits; any exception returns an empty string.
            return  new java.math.BigInteger(1, array).toString(16);
        } catch (Exception e) {
            return "";
        }
    }

    public BigDecimal parseToBigDecimal(Field field, String fieldData) {
        BigDecimal bigdecimalValue;

        // The currency symbol, commas, dots and whitespace are all stripped, so "$ 1.234,56"
        // becomes "123456"; the symbol is placed inside a regex character class, so its characters
        // are read as class members.
        String data = fieldData.replaceAll(String.format("[%s,.\\s]", field.getFormattedCurrencySymbol()), "");
        double valueDivide = Math.pow(10, field.getDecimalSize());

        try {
            bigdecimalValue = new BigDecimal(data);
            // The digits are treated as an integer count of the smallest unit, then divided by 10
            // to the decimal size; with 2 decimals, 123456 becomes 1234.56. Rounding mode 3 is
            // BigDecimal's ROUND_FLOOR, and a parse failure returns null.
            bigdecimalValue = bigdecimalValue.setScale(field.getDecimalSize(), BigDecimal.ROUND_FLOOR);
            bigdecimalValue = bigdecimalValue.divide(new BigDecimal(valueDivide), 3);
        } catch (Exception e) {
            bigdecimalValue = null;
        }
        return bigdecimalValue;
    }
}
