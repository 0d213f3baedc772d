package com.cyvavik.umovandroid.util;

public class HTTPProtocol {
    private String url;
    private Boolean secureConnection;

    public HTTPProtocol(String url, Boolean secureConnection) {
        this.url = getURLWithoutProtocol(url);
        this.secureConnection = secureConnection;
    }

    private String getURLWithoutProtocol(String url) {
        if (null != url) {
            if (url.contains("http://")) {
                url = url.substring(7);
            } else if (url.contains("https://")) {
                url = url.substring(8);
            }
        }
        return url;
    }

    public String getCompleteURLWithProtocol(Integer port, String endpoint) {
        String protocol = getProtocol();
        String portStr = "";
        String endpointStr = "";

        if (!useSecureConnection())
            if (null != port)
                portStr = ":" + port;

        if (null != endpoint && endpoint.length() > 0)
            endpointStr = "/" + endpoint;

        return protocol + url + portStr + endpointStr;
    }

    public String getProtocol() {
        String prefixHTTP;
        if (null != url && !url.equals("")) {
            if (useSecureConnection())
                prefixHTTP = "https://";
            else
                prefixHTTP = "http://";
            return prefixHTTP;
        }
        return "";
    }

    public String getURLWithProtocol() {
        return getCompleteURLWithProtocol(null, null);
    }

    public boolean useSecureConnection() {
        IPValidate ipValidate = new IPValidate();
        boolean isIPAddress = ipValidate.isIPAddress(url);
        // secureConnection is unboxed here, so it must not be null.
        return secureConnection && !isIPAddress;
    }
}
