/*
 * Selects whether a downloaded image is decoded straight from the network stream or saved to disk
 * first.
 */
package com.cyvavik.umovandroid.imageloader;

public enum ImageDownloadMode {
    DOWNLOAD_ONLY(0),
    SAVE_WHILE_DOWNLOADING(1);

    private int code;

    ImageDownloadMode(int code) {
        this.code = code;
    }

    public static ImageDownloadMode getByIdentifier(int code){
        for(ImageDownloadMode imageDownloadMode : ImageDownloadMode.values()){
            if (imageDownloadMode.code == code){
                return imageDownloadMode;
            }
        }
        // Unknown codes fall back to SAVE_WHILE_DOWNLOADING instead of null.
        return SAVE_WHILE_DOWNLOADING; //padrao, previne valores errados
    }
}
