// Stand-in for fotoapparat's PhotoResult (io.fotoapparat.result): a taken photo (JPEG bytes) that can be saved to a file.
package io.fotoapparat.result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoResult {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final byte[] encodedImage;

    public PhotoResult(byte[] encodedImage) {
        this.encodedImage = encodedImage;
    }

    public PendingResult<File> saveToFile(final File file) {
        return new PendingResult<>(executor.submit(new Callable<File>() {
            @Override
            public File call() throws IOException {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(encodedImage);
                }
                return file;
            }
        }));
    }
}
