/*
 * Holds the app's settings read from a properties resource on the classpath, one field per key,
 * plus a nested LoginSettings for login-screen options. The no-argument load opens the resource
 * and hands the parsed Properties to load(Properties). That method creates a fresh instance and
 * fills it through parseHashValuesToObjectAttributes, using the static typed readers. The readers
 * turn missing or unparsable text into false or 0 instead of failing. Both load methods catch
 * exceptions and still return an instance. Nothing is shared between loads: each call builds a new
 * object.
 */
package com.cyvavik.umovandroid.model.settingsproperties;

import android.text.TextUtils;

import com.cyvavik.umovandroid.model.LoginSettings;

import java.io.InputStream;
import java.util.Properties;

/**
 * A plain mutable holder whose fields start at Java's initial values (null, 0, false) unless the
 * parse gives a key a default. An instance created directly therefore has loginSettings as its
 * only non-null object field.
 */
public class SettingsProperties {
    private String title;
    private String ip;
    private int port;
    private String complement;
    private String logo1;
    private String logo2;
    private int packageSize;
    private boolean timeOutEnable;       // tempo de espera para resposta do servidor esta ativado ?
    private int timeOut;                 // valor em segundos do tempo esperando resposta do servidor
    private int gpsRetryAfterFinishActivityTimeInSeconds;       // time in seconds to start the GPS service again after it automatically finishes
    /**
     * The leading slash makes Class.getResourceAsStream resolve this name from the classpath root
     * instead of relative to this class's package.
     */
    public static final String PROPERTIES_FILE_PATH = "/settings.properties";
    private boolean showTryUMovButton;
    private String defaultLanguage;
    /**
     * Kept as the raw property text and not passed through getBooleanFromProperties, so it holds
     * the file's exact value, or null when the key is absent.
     */
    private String dataCompressionEnable;
    /**
     * Read with getLongFromProperties, so an absent or non-numeric value becomes 0.
     */
    private long partnerId;
    private boolean secureConnection;
    /**
     * Filled from the key compilacao, not from a key named compilation.
     */
    private String compilation;
    private String icon;
    private String apiUrl;
    private String apiToken;
    private String defaultWorkspace;
    private String defaultRouteId;
    private String apkName;
    private String splashImage;
    /**
     * Both colors are parsed as signed decimal ints by getIntFromProperties, so a bad value in the
     * file becomes 0.
     */
    private int splashScreenColor;
    private int loginBoxColor;
    private String packageName;
    private boolean tourEnabled;
    private boolean automaticInitializationGPSService;
    private String urlUMovAuth;
    private boolean useCustomPoweredMessage;
    /**
     * Created together with the object and never reassigned, so getLoginSettings never returns
     * null. The parse writes straight into this instance instead of replacing it.
     */
    private LoginSettings loginSettings = new LoginSettings();
    private String defaultWorkspaceForgotPassword;
    private String environment; //dev, homolog, prod
    private boolean splashFill;
    private boolean showSignUp;
    private boolean hideOptionNetworkTest;
    private boolean hidePoweredByUmov;
    private String userPlaceholderOfLogin;
    private boolean disableHelpOptionWhenTourEnabled;
    private String thirdPartyForgottenPasswordURL;
    private String suggestedAppUrl1;
    private String suggestedAppImage1;
    private String suggestedAppDescription1;
    private String suggestedAppPackage;
    private boolean whiteHeaderColorOfMenu;
    private boolean disableUMovForegroundService; //Disable all gps tracker by foreground service
    private String userPlaceholderOnFogotPassword;
    private String chatApiUrl;
    private String sandBirdAppId;
    private int customThemeComponentsPrimaryColor;
    private int customThemeButtonsIconsGroup;
    private String graphqlUrl;
    private boolean verifySSLPinning;
    private String urlUmovCertificates;
    private String viaCepUrl;

    /**
     * Passes a null default, so a missing key yields false, the same result as an explicit "false"
     * default.
     */
    public static boolean getBooleanFromProperties(Properties propertiesHash, String key){
        return getBooleanFromProperties(propertiesHash, key, null);
    }

    /**
     * Only a value equal to true, ignoring case, gives true. Values such as yes, 1, "true " with a
     * trailing space, or null all give false. The default string applies only when the key is
     * absent, so a present but empty value stays false even when the default is "true".
     */
    public static boolean getBooleanFromProperties(Properties propertiesHash, String key, String defaultValue){
        String value = propertiesHash.getProperty(key, defaultValue);
        return ("true".equalsIgnoreCase(value));
    }

    /**
     * With a null default, a missing key reaches Integer.parseInt(null), which throws, so the
     * result is 0.
     */
    public static int getIntFromProperties(Properties propertiesHash, String key){
        return getIntFromProperties(propertiesHash, key, null);
    }

    /**
     * Any parse failure returns 0, not the default, because the default applies only when the key
     * is absent. For example, a value of ff0000, or 8080 followed by a trailing space, gives 0. A
     * value of 3000000000 overflows int and also gives 0.
     */
    public static int getIntFromProperties(Properties propertiesHash, String key, String defaultValue) {
        String value = propertiesHash.getProperty(key, defaultValue);
        try {
            return Integer.parseInt(value);
        } catch (Exception e){
            return 0;
        }
    }

    /**
     * Follows the same rule as the int reader but has no default parameter, so absent, blank or
     * non-numeric text yields 0. Values beyond int range, up to Long.MAX_VALUE, parse normally.
     */
    public static long getLongFromProperties(Properties propertiesHash, String key) {
        String value = propertiesHash.getProperty(key, null);
        try {
            return Long.parseLong(value);
        } catch (Exception e){
            return 0;
        }
    }

    /**
     * Any failure is printed and replaced by a fresh instance, so the method never returns null.
     * This includes a missing resource, where getResourceAsStream returns null and Properties.load
     * then throws.
     */
    public static SettingsProperties load(){
        SettingsProperties settingsProperties;
        try {
              InputStream in = SettingsProperties.class.getResourceAsStream(PROPERTIES_FILE_PATH);

              Properties propertiesHash = new Properties();
              // Properties.load strips leading whitespace from values but keeps trailing
              // whitespace, which matters to the strict int and boolean readers.
              propertiesHash.load(in);

              // Delegates the mapping to load(Properties), so both entry points share one parse.
              // The catch here only covers the stream and load steps, because load(Properties)
              // catches its own errors.
              settingsProperties = load(propertiesHash);

        } catch (Exception e){
             e.printStackTrace();
             // No key-level defaults are applied on this path. splashImage, environment,
             // packageName and graphqlUrl stay null here, whereas parsing an empty Properties
             // would give them their fallback values.
             settingsProperties = new SettingsProperties();
        }
        return settingsProperties;
    }


    /**
     * Entry point for settings that are already parsed, usable without the resource. If parsing
     * throws partway, fields set before the failure keep their values and later fields stay at
     * their initial defaults. The partly filled object is still returned.
     */
    public static SettingsProperties load(Properties propertiesHash) {
        SettingsProperties settingsProperties = new SettingsProperties();

        try {
            parseHashValuesToObjectAttributes(propertiesHash, settingsProperties);
        } catch (Exception e) {
              e.printStackTrace();
        }
        return settingsProperties;
    }

    /**
     * Copies each key to the matching setter in a fixed order. String keys read without a default
     * stay null when absent. Keys given a second getProperty argument fall back only when absent,
     * not when present but empty.
     */
    private static void parseHashValuesToObjectAttributes(Properties propertiesHash, SettingsProperties settingsProperties) {
          settingsProperties.setTitle( propertiesHash.getProperty("title"));
          settingsProperties.setIp(propertiesHash.getProperty("ip"));
          // A missing port gives 0, so callers cannot tell an absent port from an explicit 0.
          settingsProperties.setPort(getIntFromProperties(propertiesHash, "port"));
          settingsProperties.setComplement( propertiesHash.getProperty("complement"));
          settingsProperties.setLogo1( propertiesHash.getProperty("logo1"));
          settingsProperties.setLogo2( propertiesHash.getProperty("logo2"));
          // The theme values have no default, so an absent or unparsable key leaves 0.
          settingsProperties.setCustomThemeComponentsPrimaryColor(getIntFromProperties(propertiesHash,
                                                                                       "customTheme.componentsPrimaryColor"));
          settingsProperties.setCustomThemeButtonsIconsGroup(getIntFromProperties(propertiesHash,
                                                                                       "customTheme.buttonsIconsGroup"));
          settingsProperties.setPackageSize(getIntFromProperties(propertiesHash, "packageSize"));
          settingsProperties.setTimeOutEnable(getBooleanFromProperties(propertiesHash, "timeOutEnable"));
          settingsProperties.setTimeOut(getIntFromProperties(propertiesHash, "timeOut"));
          settingsProperties.setGpsRetryAfterFinishActivityTimeInSeconds(getIntFromProperties(propertiesHash,
                                                                                              "gpsRetryAfterFinishActivityTimeInSeconds"));
          settingsProperties.setShowTryUMovButton(getBooleanFromProperties(propertiesHash,"showTryUMovButton"));
          settingsProperties.setDefaultLanguage(propertiesHash.getProperty("defaultLanguage"));
          settingsProperties.setDataCompressionEnable(propertiesHash.getProperty("dataCompressionEnable"));
          settingsProperties.setPartnerId(getLongFromProperties(propertiesHash, "partnerId"));
          settingsProperties.setSecureConnection(getBooleanFromProperties(propertiesHash, "secureConnection"));
          settingsProperties.setCompilation(propertiesHash.getProperty("compilacao"));
          settingsProperties.setIcon(propertiesHash.getProperty("icon"));
          settingsProperties.setApiUrl(propertiesHash.getProperty("api.url"));
          settingsProperties.setApiToken(propertiesHash.getProperty("api.token"));
          settingsProperties.setDefaultWorkspace(propertiesHash.getProperty("defaultWorkspace"));
          settingsProperties.setDefaultRouteId(propertiesHash.getProperty("defaultRouteId"));
          settingsProperties.setApkName(propertiesHash.getProperty("apk.name"));
          // The fallback is used only when splash.image is absent. A line with splash.image= and
          // nothing after it yields an empty string.
          settingsProperties.setSplashImage(propertiesHash.getProperty("splash.image","umov"));
          // These defaults are written as decimal signed ints because they go through the same
          // parseInt. A hex value in the file such as 0xFF000000 would fail and give 0, not this
          // default.
          settingsProperties.setSplashScreenColor(getIntFromProperties(propertiesHash, "splash.screen.color", "-14408668"));
          settingsProperties.setLoginBoxColor(getIntFromProperties(propertiesHash, "loginBoxColor", "-1711276033"));
          settingsProperties.setPackageName(propertiesHash.getProperty("package", "com.cyvavik.umovandroid"));
          settingsProperties.setTourEnabled(getBooleanFromProperties(propertiesHash, "tour.enabled", "false"));
          settingsProperties.setAutomaticInitializationGPSService(getBooleanFromProperties(propertiesHash, "automaticInitializationGPSService", "false"));
          settingsProperties.setUrlUMovAuth(propertiesHash.getProperty("urlUMovAuth"));
          settingsProperties.setUseCustomPoweredMessage(getBooleanFromProperties(propertiesHash, "useCustomPoweredMessage", "false"));
          settingsProperties.setDefaultWorkspaceForgotPassword(propertiesHash.getProperty("defaultWorkspaceForgotPassword"));
          // Defaults to prod only when the key is missing. Any other text, including an unknown
          // name, is stored as it is.
          settingsProperties.setEnvironment(propertiesHash.getProperty("environment", "prod"));
          settingsProperties.setSplashFill(getBooleanFromProperties(propertiesHash, "splash.fill", "false"));
          settingsProperties.setShowSignUp(getBooleanFromProperties(propertiesHash, "showSignUp", "false"));

          // Login Settings
        settingsProperties.loginSettings.setDefaultEnvironmentValue(propertiesHash.getProperty("defaultEnvironmentValue"));
        settingsProperties.loginSettings.setDefaultPasswordValue(propertiesHash.getProperty("defaultPasswordValue"));
        // Every login flag from here on defaults to false except showForgotPassword. That one
        // defaults to true, so it is set when the key is absent and cleared by any present value
        // other than true.
        settingsProperties.loginSettings.setCanDoLoginAsVisitor(getBooleanFromProperties(propertiesHash, "canDoLoginAsVisitor", "false"));
        settingsProperties.loginSettings.setShowForgotPassword(getBooleanFromProperties(propertiesHash, "showForgotPassword", "true"));
        settingsProperties.loginSettings.setAuthenticationByFacebook(getBooleanFromProperties(propertiesHash, "authenticationByFacebook", "false"));
        settingsProperties.loginSettings.setTwoStepsSMSAuthentication(getBooleanFromProperties(propertiesHash, "twoStepsSMSAuthentication", "false"));
        settingsProperties.loginSettings.setNotShowLoginScreen(getBooleanFromProperties(propertiesHash, "notShowLoginScreen", "false"));
        settingsProperties.loginSettings.setReadLoginDataFromNFC(getBooleanFromProperties(propertiesHash, "readLoginDataFromNFC", "false"));
        settingsProperties.loginSettings.setTwoStepsSMSAuthenticationWhenUsingNFC(getBooleanFromProperties(propertiesHash, "twoStepsSMSAuthenticationWhenUsingNFC", "false"));
        settingsProperties.loginSettings.setUsingMaskCPFOnLogin(getBooleanFromProperties(propertiesHash, "usingMaskCPFOnLogin", "false"));
        settingsProperties.loginSettings.setUsingMaskCNPJOnLogin(getBooleanFromProperties(propertiesHash, "usingMaskCNPJOnLogin", "false"));
          // end Login Settings

          settingsProperties.setHideOptionNetworkTest(getBooleanFromProperties(propertiesHash, "hideOptionNetworkTest", "false"));
          settingsProperties.setHidePoweredByUmov(getBooleanFromProperties(propertiesHash, "hidePoweredByUmov", "false"));
          settingsProperties.setUserPlaceholderOfLogin(propertiesHash.getProperty("userPlaceholderOfLogin"));
          settingsProperties.setDisableHelpOptionWhenTourEnabled(getBooleanFromProperties(propertiesHash, "disableHelpOptionWhenTourEnabled", "false"));
          settingsProperties.setThirdPartyForgottenPasswordURL(propertiesHash.getProperty("thirdPartyForgottenPasswordURL"));
          settingsProperties.setSuggestedAppUrl1(propertiesHash.getProperty("suggestedAppUrl1"));
          settingsProperties.setSuggestedAppImage1(propertiesHash.getProperty("suggestedAppImage1"));
          settingsProperties.setSuggestedAppDescription1(propertiesHash.getProperty("suggestedAppDescription1"));
          settingsProperties.setSuggestedAppPackage(propertiesHash.getProperty("suggestedAppPackage"));
          settingsProperties.setWhiteHeaderColorOfMenu(getBooleanFromProperties(propertiesHash, "whiteHeaderColorOfMenu", "false"));
          settingsProperties.setDisableUMovForegroundService(getBooleanFromProperties(propertiesHash, "disableUMovForegroundService", "false"));
          settingsProperties.setUserPlaceholderOnFogotPassword(propertiesHash.getProperty("userPlaceholderOnFogotPassword"));
          settingsProperties.setChatApiUrl(propertiesHash.getProperty("chatApiUrl"));
          settingsProperties.setSandBirdAppId(propertiesHash.getProperty("sandBirdAppId"));

        String graphqlUrl = propertiesHash.getProperty("graphql.url");
        // Unlike the other string keys, this fallback also covers a present but empty value.
        // TextUtils.isEmpty returns true for both null and the empty string.
        if (TextUtils.isEmpty(graphqlUrl)) {
            settingsProperties.setGraphqlUrl("https://graphql.service.example/graphql");
        } else {
            settingsProperties.setGraphqlUrl(graphqlUrl);
        }
        settingsProperties.setVerifySSLPinning(getBooleanFromProperties(propertiesHash, "verifySSLPinning", "false"));
        // The empty-string default means this field is never null after a complete parse, so
        // callers can test its length instead of testing for null.
        settingsProperties.setUrlUmovCertificates(propertiesHash.getProperty("urlUmovCertificates", ""));
        // The fixed fallback address is used only when viaCepUrl is absent. An empty value is kept
        // as empty.
        settingsProperties.setViaCepUrl(propertiesHash.getProperty("viaCepUrl", "https://viacep.com.br"));

    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getLogo1() {
        return logo1;
    }

    public void setLogo1(String logo1) {
        this.logo1 = logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public void setTimeOutEnable(boolean timeOutEnable) {
        this.timeOutEnable = timeOutEnable;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setGpsRetryAfterFinishActivityTimeInSeconds(int gpsRetryAfterFinishActivityTimeInSeconds) {
      this.gpsRetryAfterFinishActivityTimeInSeconds = gpsRetryAfterFinishActivityTimeInSeconds;
    }

    public void setShowTryUMovButton(boolean showTryUMovButton) {
        this.showTryUMovButton = showTryUMovButton;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setDataCompressionEnable(String dataCompressionEnable) {
        this.dataCompressionEnable = dataCompressionEnable;
    }

    /**
     * 0 when the key was absent or not a valid long, following getLongFromProperties.
     */
    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public boolean isSecureConnection() {
        return secureConnection;
    }

    public void setSecureConnection(boolean secureConnection) {
        this.secureConnection = secureConnection;
    }

    public String getCompilation() {
        return compilation;
    }

    public void setCompilation(String compilation) {
        this.compilation = compilation;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getDefaultWorkspace() {
        return defaultWorkspace;
    }

    public void setDefaultWorkspace(String defaultWorkspace) {
        this.defaultWorkspace = defaultWorkspace;
    }

    public String getDefaultRouteId() {
        return defaultRouteId;
    }

    public void setDefaultRouteId(String defaultRouteId) {
        this.defaultRouteId = defaultRouteId;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    /**
     * The packed color int as parsed. It is 0 when the file value is present but not a decimal
     * int.
     */
    public int getSplashScreenColor() {
        return splashScreenColor;
    }

    public void setSplashScreenColor(int splashScreenColor) {
        this.splashScreenColor = splashScreenColor;
    }

    public void setLoginBoxColor(int loginBoxColor) {
        this.loginBoxColor = loginBoxColor;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isTourEnabled() {
        return tourEnabled;
    }

    public void setTourEnabled(boolean tourEnabled) {
        this.tourEnabled = tourEnabled;
    }

    public String getUrlUMovAuth() {
        return urlUMovAuth;
    }

    public void setUrlUMovAuth(String urlUMovAuth) {
        this.urlUMovAuth = urlUMovAuth;
    }

    public String getDefaultWorkspaceForgotPassword() {
        return defaultWorkspaceForgotPassword;
    }

    public void setDefaultWorkspaceForgotPassword(String defaultWorkspaceForgotPassword) {
        this.defaultWorkspaceForgotPassword = defaultWorkspaceForgotPassword;
    }

    public boolean isUseCustomPoweredMessage() {
        return useCustomPoweredMessage;
    }

    public void setUseCustomPoweredMessage(boolean useCustomPoweredMessage) {
        this.useCustomPoweredMessage = useCustomPoweredMessage;
    }

    public void setAutomaticInitializationGPSService(boolean automaticInitializationGPSService) {
        this.automaticInitializationGPSService = automaticInitializationGPSService;
    }

    /**
     * Returns the field reference itself with no copy, so changes made through it change this
     * instance's login options.
     */
    public LoginSettings getLoginSettings() { return loginSettings; }

    /**
     * Returns prod when the key was absent after a parse, and null on an instance created by the
     * no-argument load fallback.
     */
    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public boolean isSplashFill() {
        return splashFill;
    }

    public void setSplashFill(boolean splashFill) {
        this.splashFill = splashFill;
    }

    public boolean isShowSignUp() {
        return showSignUp;
    }

    public void setShowSignUp(boolean showSignUp) {
        this.showSignUp = showSignUp;
    }

    public boolean isHideOptionNetworkTest() {
        return hideOptionNetworkTest;
    }

    public void setHideOptionNetworkTest(boolean hideOptionNetworkTest) {
        this.hideOptionNetworkTest = hideOptionNetworkTest;
    }

    public boolean isHidePoweredByUmov() {
        return hidePoweredByUmov;
    }

    public void setHidePoweredByUmov(boolean hidePoweredByUmov) {
        this.hidePoweredByUmov = hidePoweredByUmov;
    }

    public String getUserPlaceholderOfLogin() {
        return userPlaceholderOfLogin;
    }

    public void setUserPlaceholderOfLogin(String userPlaceholderOfLogin) {
        this.userPlaceholderOfLogin = userPlaceholderOfLogin;
    }

    /**
     * Stored separately from tourEnabled; the parser reads each key on its own and does not
     * combine them.
     */
    public boolean isDisableHelpOptionWhenTourEnabled() {
        return disableHelpOptionWhenTourEnabled;
    }

    public void setDisableHelpOptionWhenTourEnabled(boolean disableHelpOptionWhenTourEnabled) {
        this.disableHelpOptionWhenTourEnabled = disableHelpOptionWhenTourEnabled;
    }

    public String getThirdPartyForgottenPasswordURL() {
        return thirdPartyForgottenPasswordURL;
    }

    public void setThirdPartyForgottenPasswordURL(String thirdPartyForgottenPasswordURL) {
        this.thirdPartyForgottenPasswordURL = thirdPartyForgottenPasswordURL;
    }

    public String getSuggestedAppUrl1() {
        return suggestedAppUrl1;
    }

    public void setSuggestedAppUrl1(String suggestedAppUrl1) {
        this.suggestedAppUrl1 = suggestedAppUrl1;
    }

    public String getSuggestedAppImage1() {
        return suggestedAppImage1;
    }

    public void setSuggestedAppImage1(String suggestedAppImage1) {
        this.suggestedAppImage1 = suggestedAppImage1;
    }

    public String getSuggestedAppDescription1() {
        return suggestedAppDescription1;
    }

    public void setSuggestedAppDescription1(String suggestedAppDescription1) {
        this.suggestedAppDescription1 = suggestedAppDescription1;
    }

    public String getSuggestedAppPackage() {
        return suggestedAppPackage;
    }

    public void setSuggestedAppPackage(String suggestedAppPackage) {
        this.suggestedAppPackage = suggestedAppPackage;
    }

    public boolean isWhiteHeaderColorOfMenu() {
        return whiteHeaderColorOfMenu;
    }

    public void setWhiteHeaderColorOfMenu(boolean whiteHeaderColorOfMenu) {
        this.whiteHeaderColorOfMenu = whiteHeaderColorOfMenu;
    }

    public boolean isDisableUMovForegroundService() {
        return disableUMovForegroundService;
    }

    public void setDisableUMovForegroundService(boolean disableUMovForegroundService) {
        this.disableUMovForegroundService = disableUMovForegroundService;
    }

    public String getUserPlaceholderOnFogotPassword() {
        return userPlaceholderOnFogotPassword;
    }

    public void setUserPlaceholderOnFogotPassword(String userPlaceholderOnFogotPassword) {
        this.userPlaceholderOnFogotPassword = userPlaceholderOnFogotPassword;
    }

    public String getChatApiUrl() {
        return chatApiUrl;
    }

    public void setChatApiUrl(String chatApiUrl) {
        this.chatApiUrl = chatApiUrl;
    }

    public String getSandBirdAppId() {
        return sandBirdAppId;
    }

    public void setSandBirdAppId(String sandBirdAppId) {
        this.sandBirdAppId = sandBirdAppId;
    }

    public int getCustomThemeComponentsPrimaryColor() {
        return customThemeComponentsPrimaryColor;
    }

    public void setCustomThemeComponentsPrimaryColor(int customThemeComponentsPrimaryColor) {
        this.customThemeComponentsPrimaryColor = customThemeComponentsPrimaryColor;
    }

    public int getCustomThemeButtonsIconsGroup() {
        return customThemeButtonsIconsGroup;
    }

    public void setCustomThemeButtonsIconsGroup(int customThemeButtonsIconsGroup) {
        this.customThemeButtonsIconsGroup = customThemeButtonsIconsGroup;
    }

    /**
     * Never null or empty after a full parse, because of the parser's fallback, though
     * setGraphqlUrl can still store any value.
     */
    public String getGraphqlUrl() {
        return graphqlUrl;
    }

    public void setGraphqlUrl(String graphqlUrl) {
        this.graphqlUrl = graphqlUrl;
    }

    public void setVerifySSLPinning(boolean verifySSLPinning) {
        this.verifySSLPinning = verifySSLPinning;
    }

    public boolean isVerifySSLPinning() {
        return verifySSLPinning;
    }

    public void setUrlUmovCertificates(String urlUmovCertificates) {
        this.urlUmovCertificates = urlUmovCertificates;
    }

    /**
     * Returns an empty string rather than null when the key was absent, because of the parser's
     * default.
     */
    public String getUrlUmovCertificates() {
        return urlUmovCertificates;
    }

    /**
     * Returns the fallback address when the key was absent, otherwise the file's text, including
     * an empty one.
     */
    public String getViaCepUrl() {
        return viaCepUrl;
    }

    public void setViaCepUrl(String viaCepUrl) {
        this.viaCepUrl = viaCepUrl;
    }
}
