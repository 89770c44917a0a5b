/*
 * Recursively copies a directory tree from the APK assets to a filesystem path, using the
 * application context held by MRGService. copyDir is the entry point and turns any IOException
 * into a logged false. copyAssetsFolder handles one level, recursing into entries it judges to be
 * folders and streaming the rest through copyFile.
 */
package com.my.juggernautchampions;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.mrgservice.MRGService;

class FileUtils {

    static boolean copyDir(String fromAssetPath, String toPath) {
        try {
            copyAssetsFolder(fromAssetPath, toPath);
            return true;
        }
        catch (IOException e) {
            Log.e("EVO", "Fail to copy directory", e);
            // A false result can follow a partial copy, and the files already written are left in
            // place.
            return false;
        }
    }

    private static void copyAssetsFolder(String fromAssetDir, String toPath) throws IOException {
        AssetManager assetManager = MRGService.getAppContext().getAssets();
        // Lists only direct children; an empty folder copies nothing but still creates the target
        // directory.
        String[] files = assetManager.list(fromAssetDir);
        File dir = new File(toPath);
        // Missing target directories are created, parents included; if creation fails, the whole
        // copy aborts.
        if (!dir.exists())
            if (!dir.mkdirs())
                throw new IOException("Cannot create dir " + dir.getAbsolutePath());

        for(String filename : files) {
            String assetPath = fromAssetDir + "/" + filename;
            String filePath = toPath + "/" + filename;
            if (isDirectoryAsset(assetPath)) {
                copyAssetsFolder(assetPath, filePath);
            } else {
                InputStream in = assetManager.open(assetPath);
                // The nested finally blocks close the output before the input, and still close the
                // input if opening the output file throws.
                try {
                    OutputStream out = new FileOutputStream(filePath);
                    try {
                        copyFile(in, out);
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        }

    }

    /**
     * Classifies by name alone: any path without a dot counts as a folder, so "data/fonts"
     * recurses while "data/a.png" is copied, and a dot in a parent folder name makes every child
     * count as a file.
     */
    private static boolean isDirectoryAsset(String assetPath) throws IOException {
        return !assetPath.contains(".");
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Stops when read returns -1 at end of stream; each pass writes only the bytes actually
        // read, up to 1024.
        while((read = in.read(buffer)) > 0){
            out.write(buffer, 0, read);
        }
    }
}
