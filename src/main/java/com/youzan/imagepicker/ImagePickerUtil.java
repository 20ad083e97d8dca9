/*
 * Static file helpers: they build timestamped JPEG paths in a per-app folder on external storage,
 * copy raw resources into files, and prefix bare storage paths with the file scheme. getImageDir
 * creates that folder as a side effect, and createImageFile reaches it through buildImagePath.
 */
package com.youzan.imagepicker;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePickerUtil {
  private static final String rootDir = Environment.getExternalStorageDirectory() + File.separator;

  private static String getTimeStamp() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    return formatter.format(new Date(System.currentTimeMillis()));
  }

  private static void ensureDirectory(String path) {
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  public static String getImageDir(Context context) {
    // Uses the third dot-separated segment of the package name, so a.b.c gives c; a name with
    // fewer than three segments makes this index throw.
    String it = context.getPackageName().split("\\.")[2];
    String imgPath = rootDir + it + File.separator + "Image" + File.separator;
    ensureDirectory(imgPath);

    return imgPath;
  }

  /**
   * Copies in 1024-byte chunks until read returns -1, then returns uri, or an empty string if any
   * IOException occurs.
   */
  public static String saveRawResource(Context context, String uri, int resId) {
    File file = new File(uri);
    InputStream is = context.getResources().openRawResource(resId);
    OutputStream os;
    try {
      os = new FileOutputStream(file);
      byte[] data = new byte[1024];
      int bytesRead;
      while ((bytesRead = is.read(data)) > 0) {
        os.write(data, 0, bytesRead);
      }
      os.close();
      is.close();
    } catch (IOException e) {
      Log.e("mirage", "save raw resource to file failed, raw resource id " + resId);
      uri = "";
    }
    return uri;
  }

  public static String toFileUri(String source) {
    // bare storage paths get the file scheme prefix
    return source.startsWith("/storage") ? "file://" + source : source;
  }

  private static String buildImagePath(Context context) {
    return getImageDir(context) + "IMG_" + ImagePickerUtil.getTimeStamp() + ".jpg";
  }

  /**
   * Stamps have one-second resolution, so a call in the same second reuses the path and deletes
   * the earlier file; only the path is returned, and no file is created here.
   */
  public static String createImageFile(Context context) {
    String p = ImagePickerUtil.buildImagePath(context);
    File file = new File(p);
    if (file.exists()) {
      file.delete();
      file = new File(p);
    }

    return file.getPath();
  }
}
