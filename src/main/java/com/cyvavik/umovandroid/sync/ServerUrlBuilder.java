/*
 * Builds the addresses the sync code calls on the server. It builds a host URL for one of three
 * configured slots and adds the server executable path, a sequence segment and, for sync calls, a
 * query string from the sync header plus the package number. System parameters are fetched once in
 * the constructor and read by every method. That fetch decides the secure or plain protocol and
 * the current slot. buildSyncUrl keeps the header's query string from its first call and reuses it
 * on later calls on the same instance.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.HTTPProtocol;

class ServerUrlBuilder {
    
    private SystemParametersService systemParametersService;
    private SystemParameters systemParameters;
    private Context context;
    /**
     * Query string taken from the first SyncHeader passed to buildSyncUrl; stays null until then.
     */
    private String urlParametersCache = null;
    /**
     * -1 means not yet set; buildSyncUrl fills it from the current slot on its first call.
     */
    private int urlIndex = -1;

    public ServerUrlBuilder(Context context) {
        this.context = context;
        this.systemParametersService = new SystemParametersService(context);
        this.systemParameters = systemParametersService.getSystemParameters();
    }

    /**
     * For a slot number other than 1 to 3 the host is empty, so only the fixed path is returned.
     */
    public String getExecutableUrl(int urlNumber) {
        return getHostUrl(urlNumber) + "/FieldAppServer/FieldAppServer.exe";
    }
    
    /**
     * Uses the slot that the parameters object loaded by the constructor marks as current.
     */
    public String getUrlForCurrentIndex(int sequence) {
        return getUrlWithSegment(sequence, systemParameters.getCurrentUrlIndex());
    }
     
    /**
     * For sequence 7 the result is the executable URL followed by "/7".
     */
    public String getUrlWithSegment(int sequence, int urlNumberToBeUsed) {
        StringBuilder urlBuilder = new StringBuilder(getExecutableUrl(urlNumberToBeUsed));
        
        urlBuilder.append('/');
        urlBuilder.append(sequence);
        return urlBuilder.toString();
    }
    
    public String buildSyncUrl(int sendPackageNumber, int sequence, SyncHeader syncHeader) {
    	if (urlIndex == -1) {
            urlIndex = systemParameters.getCurrentUrlIndex();
        }
        
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(getUrlForCurrentIndex(sequence));

        // Only the first header is turned into parameters; a different syncHeader on a later call
        // leaves the query string unchanged.
        if (urlParametersCache == null)
            urlParametersCache = syncHeader.toUrlParametersString();

        // For package 3 and sequence 7 the result reads <executable URL>/7?<header
        // parameters>&pacote=3.
        urlBuilder.append('?');
        urlBuilder.append(urlParametersCache);
        urlBuilder.append("&pacote=");
        urlBuilder.append(sendPackageNumber);
        return urlBuilder.toString();
    }
    
    /**
     * Monta e retorna a url, como no padrão HTTP, com o host e a porta
     * 
     * @param urlNumber
     *            numero da url a ser utilizada(1, 2 ou 3)
     * @return url completa já formatada
     */
    public String getHostUrl(int urlNumber) {
        boolean secureConnection = systemParameters.isSecureConnection();
        AppRuntime appRuntime = new AppRuntime(this.context);
        String urlHostForBlueGreen = "bluegreen-sync.fieldapp.example";

        switch (urlNumber) {
        case 1:
            // When the runtime reports blue-green mode, every slot uses the one fixed host instead
            // of its configured URL, but keeps that slot's own port and complement.
            String url1 = appRuntime.isBlueGreenModeOn() ? urlHostForBlueGreen : systemParameters.getUrl1();
            HTTPProtocol http1 = new HTTPProtocol(url1, secureConnection);
            
            return http1.getCompleteURLWithProtocol(systemParameters.getPort1(), systemParameters.getComplement1());

        case 2:
            String url2 = appRuntime.isBlueGreenModeOn() ? urlHostForBlueGreen : systemParameters.getUrl2();
            HTTPProtocol http2 = new HTTPProtocol(url2, secureConnection);
            return http2.getCompleteURLWithProtocol(systemParameters.getPort2(), systemParameters.getComplement2());
 
        case 3:
            String url3 = appRuntime.isBlueGreenModeOn() ? urlHostForBlueGreen : systemParameters.getUrl3();
            HTTPProtocol http3 = new HTTPProtocol(url3, secureConnection);
            return http3.getCompleteURLWithProtocol(systemParameters.getPort3(), systemParameters.getComplement3());
        }
        
        // Slot numbers outside 1 to 3 give an empty host.
        return "";
    }

}
