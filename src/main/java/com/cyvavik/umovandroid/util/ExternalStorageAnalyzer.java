/*
 * Reports free space, total space and used percentage of the file system holding the app's
 * external files directory. It reads these from a StatFs created once in the constructor. Byte
 * values are block counts times block size, and either byte getter returns -1 on any exception. GB
 * values divide bytes by 2^30 and round to two decimals, and the percentage combines both byte
 * totals.
 */
package com.cyvavik.umovandroid.util;

import android.os.StatFs;

import com.cyvavik.umovandroid.UMovApplication;

import java.text.NumberFormat;

public class ExternalStorageAnalyzer {

    private StatFs statFs;

    public ExternalStorageAnalyzer() {
        statFs = new StatFs(UMovApplication.getInstance().getExternalFilesDir(null).getPath());
    }

    public double getExternalAvailableSpaceInBytes() {
        long availableBlocks, blockSize;
        double availableSpace = -1;
        try {
            availableBlocks = statFs.getAvailableBlocks();
            blockSize = statFs.getBlockSize();
            // Both factors are cast to double before multiplying, e.g. 1,000,000 blocks of 4096
            // bytes gives 4.096e9.
            availableSpace = (double) availableBlocks * (double) blockSize;
        } catch (Exception ex) {
            // Qualquer erro desconhecido, retorna -1
            availableSpace = -1;
        }
        return availableSpace;
    }

    public double getExternalAvailableSpaceInGB() {
        double availableSpaceInBytes = getExternalAvailableSpaceInBytes();
        // E.g. 5,368,709,120 bytes gives 5.0, and 3.14159 GB rounds to 3.14. A -1 error becomes
        // about -9.3e-10 and rounds to 0.0.
        double availableSpaceInGB = availableSpaceInBytes / 1073741824.00;
        return Math.round(availableSpaceInGB * 100.0) / 100.0;
    }

    public double getExternalTotalSpaceInBytes() {
        long totalBlocks, blockSize;
        double totalSpace = -1;
        try {
            totalBlocks = statFs.getBlockCount();
            blockSize = statFs.getBlockSize();
            totalSpace = (double) totalBlocks * (double) blockSize;
        } catch (Exception ex) {
            // Qualquer erro desconhecido, retorna -1
            totalSpace = -1;
        }
        return totalSpace;
    }

    public double getExternalTotalSpaceInGB() {
        double totalSpaceInBytes = getExternalTotalSpaceInBytes();
        double totalSpaceInGB = totalSpaceInBytes / 1073741824.00;
        // Same conversion as the available-space figure, so a -1 error also reads as 0.0.
        return Math.round(totalSpaceInGB * 100.0) / 100.0;
    }

    public int getExternalUsagePercentage() {
        NumberFormat percentFormat = NumberFormat.getInstance();
        // Zero fraction digits makes format round, e.g. 42.6 becomes "43".
        percentFormat.setMaximumFractionDigits(0);

        try {
            double usedBytes = getExternalTotalSpaceInBytes() - getExternalAvailableSpaceInBytes();
            // Any formatted text that parseInt rejects, such as the result of dividing by a total
            // of zero, falls to the catch and yields 0.
            return Integer.parseInt(percentFormat.format((usedBytes * 100) / getExternalTotalSpaceInBytes()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
