/*
 * Converts bitmaps to JPEG bytes and decodes bitmaps from bytes or files. System parameters pick
 * the JPEG quality and the downsampling or size limit. File decoding follows one of two strategies
 * chosen by a feature toggle. One decodes at a sample size mapped from the image-size parameter in
 * configureBitmapOptions. The other decodes at half size and then shrinks the result to fit a
 * square bound.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    public static byte[] convertBitmapToJpeg(Context context, Bitmap bitmap) {
        ByteArrayOutputStream imageOutputStream = null;
        byte[] imageBytes = null;

        SystemParametersService systemParametersService = new SystemParametersService(context);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        try {
            imageOutputStream = new ByteArrayOutputStream();
            // The image-quality parameter is passed straight to compress, which takes values
            // 0–100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, systemParameters.getImageQuality(), imageOutputStream);
            imageBytes = imageOutputStream.toByteArray();
        } catch (Exception e) {
            Log.i("uMov", "Exception while manipulating image!");
            e.printStackTrace();
            imageBytes = null;
        } finally {
            if (imageOutputStream != null) {
                try {
                    imageOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return imageBytes;
    }

    public static Bitmap createBitmapFromBytes(Context context, byte[] bytes, boolean oldStrategy) {
        // oldStrategy decodes at full size; otherwise the sample size comes from the image-size
        // parameter. bytes must not be null, since its length is read.
        if (oldStrategy)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        BitmapFactory.Options options = configureBitmapOptions(context);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static Bitmap createBitmapFromFile(Context context, String path) {
        Bitmap bitmap;

        FeatureToggleService featureToggleService = new FeatureToggleService(context);

        // Encontrou FeatureToggle e a estratégia de ajuste de tamanho de imagem a ser usada é a antiga
        if (featureToggleService.getFeatureToggle().isEnableOldResizePhotosStrategy()) {
            BitmapFactory.Options options = configureBitmapOptions(context);
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, e.g. a 4000x3000 file decodes as 2000x1500.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(path, options);

            SystemParametersService systemParametersService = new SystemParametersService(context);
            SystemParameters systemParameters = systemParametersService.getSystemParameters();

            int qualidadeImagem = systemParameters.getImageSize();
            double maxHeight;
            // Image size 1 caps at 512, 2 at 800, and any other value at 1024.
            switch (qualidadeImagem) {
                case 1:
                    maxHeight = (double) 512;
                    break;
                case 2:
                    maxHeight = (double) 800;
                    break;
                default:
                    maxHeight = (double) 1024;
            }

            // Using the same bound for both sides makes the longer side fit.
            double maxWidth = maxHeight;

            try {
                double widthRatio = maxWidth / bitmap.getWidth();
                double heightRatio = maxHeight / bitmap.getHeight();
                // E.g. a bound of 800 on 2000x1500 gives ratios 0.4 and 0.533; 0.4 wins, giving
                // 800x600. A ratio of 1 or more keeps the bitmap, so images are never enlarged.
                double bestRatio = Math.min(widthRatio, heightRatio);

                if (bestRatio < 1.0D) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * bestRatio),
                            (int) (bitmap.getHeight() * bestRatio), false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    public static void releaseBitmapForFreeMemory(Bitmap mBitmap) {
        if (mBitmap != null) {
            // After recycle, the bitmap's pixels are freed and it must not be drawn again.
            mBitmap.recycle();
            System.gc();
        }
    }

    private static BitmapFactory.Options configureBitmapOptions(Context context) {
        SystemParametersService systemParametersService = new SystemParametersService(context);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        int qualidadeImagem = systemParameters.getImageSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize N decodes each side at 1/N, e.g. 8 turns 4000x3000 into 500x375.
        switch (qualidadeImagem) {
            case 1:
                options.inSampleSize = 8; //Baixa QUALIDADE DE IMAGEM = Alta COMPRESSÃO
                break;
            case 2:
                options.inSampleSize = 4; //Média QUALIDADE DE IMAGEM = Média COMPRESSÃO
                break;
            default:
                options.inSampleSize = 2; //Alta QUALIDADE DE IMAGEM = Baixa COMPRESSÃO
        }

        return options;
    }
}
