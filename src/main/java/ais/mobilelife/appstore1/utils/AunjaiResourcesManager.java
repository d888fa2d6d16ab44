/*
 * Loads, caches and writes image and asset files. getBitmapDensity and
 * loadBitmapFromInternalStorage share one static map from path to Bitmap; it is created on first
 * use and never cleared here. copyAssetsToStorage and saveBitmapToInternalStorage write into the
 * app's files directory. The cache keys differ by method: getBitmapDensity uses the path as given,
 * while the internal-storage loader uses the files directory plus the relative path.
 */
package ais.mobilelife.appstore1.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Aunjai custom manager for any access to any resources file and saved cache file
 */

public class AunjaiResourcesManager {

    // Global cache that will hold Bitmap frequently used
    private static HashMap<String, Bitmap> bitmapCache;

    // This method is to load Bitmap image into the memory (to suppose density)
    public static Bitmap getBitmapDensity(Context context, String s) {

        if(bitmapCache == null) bitmapCache = new HashMap<>();

        Bitmap bmp;

        if(bitmapCache.containsKey(s))
        {
            bmp = bitmapCache.get(s);
        }
        else
        {
            File imgFile = new File(s);

            // A missing file returns null and is not cached, so it is checked again on the next
            // call; a file that exists is cached even when decodeFile returns null.
            if (imgFile.exists()) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

                // The source density sets how far the bitmap is scaled to the screen: 160 for low
                // and medium, 240 for high, 320 for extra-high, and 480 otherwise. On a 640 dpi
                // screen an image is enlarged by 640/480, about 1.33; on a 120 dpi screen it is
                // shrunk to 0.75.
                switch (options.inTargetDensity) {
                    case DisplayMetrics.DENSITY_LOW:
                    case DisplayMetrics.DENSITY_MEDIUM:
                        options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        options.inDensity = DisplayMetrics.DENSITY_HIGH;
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        options.inDensity = DisplayMetrics.DENSITY_XHIGH;
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        options.inDensity = DisplayMetrics.DENSITY_XXHIGH;
                        break;
                    default:
                        options.inDensity = DisplayMetrics.DENSITY_XXHIGH;
                }

                bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                bitmapCache.put(s, bmp);
            }
            else {
                bmp = null;
            }
        }

        return bmp;
    }


    public static void copyAssetsToStorage(Context context, String sourceFolder, String targetFolder) {

            AssetManager assetManager = context.getAssets();

            String[] files = null;
            try {
                files = assetManager.list(sourceFolder);
            } catch (IOException e) {
                Log.e("tag", "Failed to get asset file list.", e);
            }

            // Create folder if it doesn't exist
            String sdcardLoc = context.getFilesDir().getPath() + "/" + targetFolder;
            // The folder sits under the app's files directory; mkdir makes only one level, so a
            // targetFolder with several missing levels is not created.
            File securePath = new File(sdcardLoc);
            if (!securePath.isDirectory())
            {
                securePath.mkdir();
            }

            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(sourceFolder + "/" + filename);
                    File outFile = new File(sdcardLoc, filename);
                    // FileOutputStream replaces an existing file of the same name; a failure here
                    // is logged and the loop goes on with the next file.
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + sourceFolder + "/" + filename, e);
                } finally {
                    // Closed here as well, so a failed copy does not leave the files open.
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        public static Bitmap loadBitmapFromInternalStorage(Context context, String s)
        {
            if(bitmapCache == null) bitmapCache = new HashMap<>();

            // s is appended directly to the files directory path, so it needs a leading "/".
            String temppath = context.getFilesDir().getPath() + s;
            Bitmap bmp;


            // Shortcut icons are always reloaded from storage
            if(temppath.contains("/shortcut_icon_") == false && bitmapCache.containsKey(temppath))
            {
                bmp = bitmapCache.get(temppath);
            }
            else
            {
                File imgFile = new File(temppath);

                if (imgFile.exists()) {

                    bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    // Shortcut icons are still put into the cache, replacing any older entry,
                    // though later reads of them skip it.
                    bitmapCache.put(temppath, bmp);
                }
                else {
                    bmp = null;
                }
            }

            return bmp;
        }

        public static void saveBitmapToInternalStorage(Context context, String s, Bitmap bmp)
        {
            String temppath = context.getFilesDir().getPath() + s;

            // check if this path contains sub-folder then create those folder first
            String folderPath = temppath.substring(0, temppath.lastIndexOf("/"));

            File securePath = new File(folderPath);
            if (!securePath.isDirectory())
            {
                // Only the last folder level is created; deeper missing folders make the
                // FileOutputStream below fail, which is logged.
                securePath.mkdir();
            }


            try {
                File outFile = new File(temppath);
                FileOutputStream out = new FileOutputStream(outFile);
                // PNG is lossless, so the quality value 100 has no effect. The cache is not
                // updated here, so a cached bitmap for the same path stays as it was, except for
                // shortcut icon paths, which are always reread.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                Log.e("tag", "Failed to save bitmap file: " + temppath, e);
            }
        }

        private static void copyStream(InputStream in, OutputStream out) throws IOException {
            int read;
            // Copies in chunks of up to 1024 bytes until read returns -1; the streams are left
            // open for the caller to close.
            byte[] buffer = new byte[1024];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
