/*
 * Handles file and image work on external storage and in assets. This covers fixed folders under a
 * youzan directory on the storage root, asset bitmap loading, object deserialization, image
 * compression and saving, and HTTP downloads. downloadFile queues an OkHttp request, whose
 * response is streamed to disk by downloadToFile and reported through DownLoadFileListener.
 * compressImageIfLarge writes to a fresh path from createImageFile, which builds a timestamped
 * name in posDir and creates that folder. The directory strings are computed once, when the class
 * loads.
 */
package com.youzan.cashier.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.http.manager.OkHttpManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtil {

    /**
     * Every path string ends in the separator so file names can be appended directly.
     */
    public static String externalRootDir = Environment.getExternalStorageDirectory() + File.separator;
    public static String youzanDir = externalRootDir + "youzan" + File.separator;
    public static String posDir = youzanDir + "pos" + File.separator;
    public static String areaDir = youzanDir + "area" + File.separator;
    private static String cashierDir = youzanDir + "cashier" + File.separator;
    private static String cashierHdDir = youzanDir + "cashier_hd" + File.separator;
    /**
     * Sits one level deeper than the other folders, under the cashier folder.
     */
    public static String crashDir = cashierDir + "crash" + File.separator;


    /**
     * Returns null when the asset cannot be opened; decodeStream also yields null for data it
     * cannot decode.
     */
    public static Bitmap loadAssetBitmap(String filePath) {
        AssetManager am = AppHolder.getInstance().getContext().getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(filePath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Returns null for a non-2xx response without touching localPath. Otherwise it overwrites the
     * file by copying the body in 2 KB chunks. Read or write errors reach the caller, while errors
     * on closing are ignored.
     */
    public static File downloadToFile(Response response, String localPath) throws Exception {
        File file = null;
        if (response.isSuccessful()) {
            file = new File(localPath);
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                fos = new FileOutputStream(file);
                // read returns -1 at end of stream, and only the len bytes actually read are
                // written.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();

            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return file;
    }


    /**
     * Takes ownership of in and closes both it and the wrapping stream. Read or class-lookup
     * failures are logged and give null, so null stands both for failure and for a stored null.
     */
    public static Object deserialize(InputStream in) {
        Object obj = null;
        ObjectInputStream objIn = null;
        try {
            objIn = new ObjectInputStream(in);
            obj = objIn.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (objIn != null) {
                    objIn.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }


    public static String compressImageIfLarge(String filePath, int maxBitmapSize) {
        if (filePath.startsWith("file://")) {
            filePath = filePath.substring(7);
        }
        File file = new File(filePath);
        if (file.length() > maxBitmapSize * 1024) {
            File toFile = createImageFile();
            // Pixel count grows with the square of inSampleSize, so the square root of the size
            // ratio is used. For example, a 4096 KB file with a 256 KB limit gives sqrt(16) = 4,
            // decoding at a quarter of the width and height.
            double mSampleSize = Math.sqrt((((float) file.length()) / (maxBitmapSize * 1024)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Adding 0.5 before the cast rounds to nearest, so 2.6 becomes 3. BitmapFactory then
            // rounds the factor down to a power of two.
            options.inSampleSize = (int) (mSampleSize + 0.5);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            try {
                FileOutputStream fos = new FileOutputStream(toFile);
                // toFile comes from createImageFile, whose names end in ".jpg", so this writes
                // JPEG at quality 60.
                bitmap.compress(toFile.getName().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
                fos.close();
                // Only a successful write replaces the returned path; on an IOException the
                // original path is returned.
                filePath = toFile.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "file://" + filePath;
    }


    /**
     * Writes into posDir at full quality, as PNG when the name ends in "png" and JPEG otherwise.
     * It then broadcasts a media-scan request for the file, which is sent even if writing failed.
     * mkdir creates only the last folder level.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = new File(posDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File toFile = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(toFile);
            bitmap.compress(fileName.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile));
        context.sendBroadcast(intent);
    }

    /**
     * dir is taken relative to the storage root, and ".jpg" is added to filename. The image is
     * written as full-quality JPEG, inserted into MediaStore through insertImage and announced by
     * a media-scan broadcast. Each step logs its own failure and the method continues.
     */
    public static void saveBitmapToAlbum(Context context, Bitmap bitmap, String dir, String filename) {
        File dcimDir = new File(Environment.getExternalStorageDirectory(), dir);
        if (!dcimDir.exists()) {
            dcimDir.mkdir();
        }
        String localFileName = filename + ".jpg";
        File toFile = new File(dcimDir, localFileName);
        try {
            FileOutputStream fos = new FileOutputStream(toFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), toFile.getAbsolutePath(), localFileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile));
        context.sendBroadcast(intent);
    }

    /**
     * 下载文件
     *
     * @param url  下载链接
     * @param path 下载地址
     */
    public static void downloadFile(String url, final String path, final DownLoadFileListener listener) {
        // Plain GET for url; the parent folder of path must already exist for FileOutputStream to
        // open the file.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so listener
        // code that touches views has to switch threads itself.
        OkHttpManager.getInstance().getHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onDownloadFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A null file means a non-2xx status; exceptions while writing lead to
                            // the same failure callback.
                            File file = downloadToFile(response, path);
                            if (listener != null) {
                                if (file != null) {
                                    listener.onDownloadSuccess(file);
                                } else {
                                    listener.onDownloadFailed();
                                }
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onDownloadFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Results arrive on the OkHttp callback thread, not the caller's.
     */
    public interface DownLoadFileListener {
        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }

    /**
     * Only the read-write mounted state counts; read-only media give false here and true from
     * isExternalStorageReadOnly.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadOnly() {
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * Any text starting with "http" passes, which already covers "https"; nothing else about the
     * URL is checked.
     */
    public static boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("https")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a File for posDir/IMG_<timestamp>.jpg without creating it on disk. An existing file
     * at that path is deleted first, so the returned path is free.
     */
    public static File createImageFile() {
        String filePath = buildImagePath(generateImageFileName());
        final File imageFile = new File(filePath);
        if (imageFile.exists()) {
            imageFile.delete();
            return new File(filePath);
        } else {
            return imageFile;
        }
    }

    /**
     * This is a substring test, so the storage root may appear anywhere in path, not only at its
     * start.
     */
    public static boolean isOnExternalStorage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.contains(Environment.getExternalStorageDirectory().toString());
    }

    private static String generateImageFileName() {
        return DateUtil.getCurrentTimeString() + ".jpg";
    }

    /**
     * mkdirs creates posDir along with any missing parent folders.
     */
    private static String buildImagePath(String fileName) {
        File dir = new File(FileUtil.posDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return FileUtil.posDir + "IMG_" + fileName;
    }

}
