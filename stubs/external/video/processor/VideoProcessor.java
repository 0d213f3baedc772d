// Stand-in for the video compressor external.video.processor.VideoProcessor: has no encoder, so it copies the video unchanged into the target directory.
package external.video.processor;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class VideoProcessor {

    private static VideoProcessor instance;

    private VideoProcessor() {
    }

    public static synchronized VideoProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new VideoProcessor();
        }
        return instance;
    }

    /** Returns the path of the processed video in the directory. */
    public String processVideo(String sourcePath, String directoryPath) throws IOException {
        File source = new File(sourcePath);
        File directory = new File(directoryPath);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directoryPath);
        }
        File target = new File(directory, source.getName());
        if (!target.getCanonicalPath().equals(source.getCanonicalPath())) {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target.getPath();
    }
}
