package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import java.io.File;

public class PicassoService extends Service {

    public PicassoService(Context context) {
        super(context);
    }

    /**
     * Constrói o callback que oculta a barra de progresso ao terminar
     * o carregamento da imagem, com sucesso ou com erro
     *
     * @param progressBar é o objeto de progresso que deve ser atualizado
     * @return Callback criado, ou null se não houver barra de progresso
     */

    public static Callback createPicassoCallback(final ProgressBar progressBar) {
        if (progressBar == null) {
            return null;
        }
        Callback callback = new Callback() {

            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        };
        return callback;
    }

    /**
     * Depth-first delete: children go first because a non-empty directory cannot be deleted; the
     * first failure stops the walk and leaves the remaining entries in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Returns false when the cache directory does not exist, so false does not necessarily mean a
     * delete failed.
     */
    public boolean clearImageDiskCache() {
        Context context = getContext();
        File picassoDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!picassoDir.exists() || !picassoDir.isDirectory()) {
            return false;
        }

        return deleteDir(picassoDir);
    }

}
