package com.cyvavik.umovandroid.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a URL's bitmap into a view from network, memory or disk on a shared pool. All caches,
 * locks and settings are static and shared across instances.
 */
public class ImageLoader {

    private static HashMap<String, Object> identifierLocks = new HashMap<String, Object>();
    //tamanho maximo do cache em memoria
    private static BitmapMemoryCache memoryCache = new BitmapMemoryCache(30);
    //Configuracao para saber se baixa logo e depois salva no disco ou se simplesmente leh o stream e generfa um bitmap
    private static ImageDownloadMode downloadMode = ImageDownloadMode.SAVE_WHILE_DOWNLOADING;
    //tamanho padrao da thread pool
    private static int threadPoolSize = 6;
    private static ExecutorService threadPool = null;
    //variavel que verifica se a imagem deve ser baixada e ignora a checagem normal de downloadmedia
    private boolean forceDownload;
    //variavel que verifica os links de multimidia
    private MultimediaLinksService linksService;
    //variavel para exibir mensagens de log (para debug)
    private boolean loggingEnabled;

    private boolean memoryCacheEnabled = true;
    //Delegate para carregar e salvar os bitmaps através do imageLoader. O cliente da classe pode criar o proprio delegate
    //se houver melhor forma de carregar e salvar os dados.
    private ImageLoaderDelegate delegate = new DefaultImageLoaderDelegate();
    //O listener eh responsavel por capturar os eventos de carregamento do imagemLoader.
    private ImageLoaderListener listener;

    private ImageView imageView;
    private String mediaType;
    private String mediaName;
    private String url;
    private int width;
    private int height;
    private boolean canceled;
    private Context context;
    private Bitmap placeholderBitmap;

    public ImageLoader(Context context, String mediaType, String mediaName, String url, boolean forceDownload, Bitmap placeholderBitmap,
                       ImageView imageView, int width, int height, MultimediaLinksService linksService) {

        this.context = context;
        this.mediaType = mediaType;
        this.mediaName = mediaName;
        this.url = url;
        this.forceDownload = forceDownload;
        this.placeholderBitmap = placeholderBitmap;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
        this.linksService = linksService;
    }

    /**
     * Adiciona o Bitmap em memória para futuras operações.
     */
    private void addToMemoryCache(Bitmap bitmap) {
        if (memoryCacheEnabled) {
            memoryCache.addObject(bitmap, getImageIdentifier(), width, height);
        }
    }

    /**
     * Método responsável por manter o controle da view que armazena as instância deste imageLoader, visando otimizar
     * a execução, evitando que imagens antigas sejam carregadas indevidamente nas views em que estão alocadas.
     */
    private void checkReuseableView() {

        // A recycled view may still be tagged with an older loader. Cancelling it stops a stale
        // image from overwriting this one.
        if (imageView != null) {
            Object tag = imageView.getTag();

            if (tag != null && tag instanceof ImageLoader)
                ((ImageLoader) tag).cancel();

            imageView.setTag(this);
        }
    }

    /**
     * Método que executa o método do listener, notificando o erro.
     */
    private void fireOnLoadErrorEvent() {
        if (getListener() != null)
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getListener().onLoadError();
                }
            });
    }

    /**
     * Método que executa o evento de início do carregamento da imagem
     */
    private void fireOnLoadStartedEvent() {
        if (getListener() != null)
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getListener().onLoadStarted();
                }
            });
    }

    /**
     * Método que executa o evento de finalização do carregamento da imagem
     */
    private void fireOnLoadSuccessEvent() {
        if (getListener() != null)
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getListener().onLoadSuccess();
                }
            });
    }

    private String getImageIdentifier() {
        return delegate.generateImageIdentifier(context, url);
    }

    private static synchronized ExecutorService getThreadPool() {
        if (threadPool == null)
            threadPool = Executors.newFixedThreadPool(threadPoolSize);
        return threadPool;
    }

    /**
     * Método que carrega o Bitmap do disco.
     */
    private Bitmap loadFromDisk() {

        String identifier = getImageIdentifier();

        Bitmap image = null;

        if (imageView != null) {

            image = delegate.loadImageFromDisk(context, url, identifier, imageView, null);
        }

        if (image != null) {

            log("image " + identifier + " retrieved from disk cache.");
            addToMemoryCache(image);
        }

        return image;

    }

    private Bitmap loadFromMemoryCache() {
        Bitmap image = null;

        if (memoryCacheEnabled) {

            String identifier = getImageIdentifier();
            image = memoryCache.getObject(identifier, width, height);

            if (image != null)
                log("image " + identifier + " retrieved from memory cache.");
        }

        return image;
    }

    private Bitmap loadFromNetwork() {
        String identifier = getImageIdentifier();

        Bitmap image = delegate.downloadImage(context, url, identifier, downloadMode, imageView);

        if (image != null) {

            log("image " + identifier + " retrieved by download.");
            addToMemoryCache(image);
        }

        return image;

    }
    /**
     * Trava a thread com as demais instâncias que lidam com esta mídia. Com isso, evita-se a repetida operação de download e carga do bitmap.
     */
    private Object lockIdentifier() {
        // Loaders for the same URL share one monitor, so only one downloads while the others wait
        // and then find it cached.
        synchronized (ImageLoader.class) {
            try {
                String identifier = getImageIdentifier();

                if (!identifierLocks.containsKey(identifier))
                    identifierLocks.put(identifier, new Object());

                // The entry is removed by the first unlock, so a later waiter may get a new
                // monitor object for the same URL.
                return identifierLocks.get(identifier);
            } catch (Exception ex) {
                return new Object();
            }
        }
    }


    private void log(String text) {

        if (loggingEnabled)
            Log.i("ImageLoader", "ImageLoader: " + text);

    }

    private boolean mustDownloadMedia() {
        return linksService.mustDownloadMedia(mediaType, forceDownload, mediaName);
    }

    /**
     * Runs the runnable inline on the main thread; otherwise posts it to the main looper.
     */
    private void runOnUIThread(Runnable runnable) {
        if (context.getMainLooper().getThread() == Thread.currentThread())
            runnable.run();
        else {
            Handler uiHandler = new Handler(context.getMainLooper());
            uiHandler.post(runnable);
        }
    }

    public static void setImageDownloadMode(ImageDownloadMode mode){

        downloadMode = mode;
    }

    private void setImageOnView(Bitmap bitmap) {
        if (!canceled && imageView != null) {
            delegate.setImageOnView(context, bitmap, imageView);
        }
    }

    private void setImageOnViewOnUIThread(final Bitmap bitmap) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                setImageOnView(bitmap);
            }
        });
    }

    /**
     * Replaces the cache, so all currently cached bitmaps are discarded.
     */
    public static void setMemoryCacheSize(int size) {
        memoryCache = new BitmapMemoryCache(size);
    }

    /**
     * Shuts down the old pool, which lets queued tasks finish. The next load builds a pool with
     * the new size.
     */
    public static synchronized void setThreadPoolSize(int poolSize) {
        threadPoolSize = poolSize;

        if (threadPool != null) {
            threadPool.shutdown();
            threadPool = null;
        }
    }

    /**
     * Inicia a thread que vai baixar/carregar a imagem.
     */
    private void startLoadThread() {
        // Rejected submissions are only logged, and no listener event fires for them.
        try {
            getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    synchronized (lockIdentifier()) {
                        try {
                            loadImageIntoImageView();
                        } catch (Exception ex) {
                            fireOnLoadErrorEvent();
                        } finally {
                            unlockIdentifier();
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void unlockIdentifier() {
        synchronized (ImageLoader.class) {
            try {

                identifierLocks.remove(getImageIdentifier());
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Valida se os dados básicos para que o ImageLoader possa funcionar estão completos.
     */
    private boolean validateData() {

        return context != null;

    }

    private boolean validateLoadData() {

        return url != null && url.length() > 0;

    }

    public void cancel() {

        canceled = true;

    }

    public ImageLoaderListener getListener() {
        return listener;
    }

    /**
     * Logica para executar o ImageLoader.
     *
     */
    public void loadImageIntoImageView() {

        if (!canceled) {

            fireOnLoadStartedEvent();

            Bitmap image = null;

            if (mustDownloadMedia()) {
                image = loadFromNetwork();
            }

            if (image == null) {
                image = loadFromMemoryCache();
            }

            if (image == null) {
                image = loadFromDisk();
            }

            if (image == null) {
                image = loadFromNetwork();
            }

            if (image != null) {
                setImageOnViewOnUIThread(image);
                fireOnLoadSuccessEvent();
            } else {
                log("image " + getImageIdentifier() + " can't be retrieved.");
                fireOnLoadErrorEvent();
            }

        }

    }

    /**
     * Método que inicia a carga da imagem através do imageLoader.
     */
    public void loadImageIntoImageViewAsync() {

        // Without a context nothing happens, not even an error event.
        if (validateData()) {

            // Tags the view before loading, so a cancelled earlier loader cannot set its image.
            checkReuseableView();

            Bitmap bitmap = loadFromMemoryCache();

            // A cache hit is served synchronously, without using the pool.
            if (bitmap != null) {
                fireOnLoadStartedEvent();
                setImageOnViewOnUIThread(bitmap);
                fireOnLoadSuccessEvent();

            } else {
                if (placeholderBitmap != null && imageView != null) {
                    imageView.setImageBitmap(placeholderBitmap);
                }

                if (validateLoadData()) {
                    startLoadThread();

                } else {
                    fireOnLoadErrorEvent();
                }
            }

        }

    }

    public void setDelegate(ImageLoaderDelegate delegate) {
        this.delegate = delegate;
    }

    public void setListener(ImageLoaderListener listener) {
        this.listener = listener;
    }

    public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
    }

}
