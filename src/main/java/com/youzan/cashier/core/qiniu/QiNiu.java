package com.youzan.cashier.core.qiniu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.http.HttpRequestUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

public class QiNiu {

    /**
     * Upper-case extensions; isImageFile upper-cases the path suffix before checking, so
     * "photo.jpg" and "photo.JPG" both count.
     */
    public static final List<String> IMAGE_EXTENSIONS = Arrays.asList("PNG", "JPG", "JPEG", "BMP", "GIF", "BITMAP", "IMAGE");

    /**
     * Read only by uploadWithToken; null when the array constructor was used.
     */
    private String filePath;
    /**
     * Read only by uploadAllWithToken; null when the single-path constructor was used.
     */
    private String[] filePaths;

    /**
     * Returns the file to upload: the original when it is under 2 MB or has no image extension,
     * otherwise a re-encoded JPEG copy. If writing the copy throws, the exception is logged and
     * the original file is returned instead.
     */
    private File compressImage(String imagePath) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        File file = new File(imagePath);
        // A file of exactly 2097152 bytes is not below the limit and goes on to compression.
        if (file.length() < 2 * 1024 * 1024 || !isImageFile(imagePath)) { //小于2M或者不是图片文件的时候直接上传
            return file;
        }
        // 按文件大小折算压缩质量，使结果约为2M
        int quality = (int) (2 * 1024 * 1024 * 100 / file.length());
        // Decodes the full image with default options, so the whole bitmap stays in memory until
        // it is recycled in the finally block.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality falls as size grows: a 4 MB file gives 209715200 / 4194304 = 50, and an 8 MB
        // file gives 25; the int numerator is divided by the long length.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // The path hash plus a random number below 10000 keeps repeated compressions of one path
        // from sharing a name; when the path has a dot, the extension with its dot is appended,
        // giving e.g. "<hash>_1234.png".
        String fileName = Math.abs(imagePath.hashCode()) + "_" + (int) (10000 * Math.random());
        int index = imagePath.lastIndexOf(".");
        if (index >= 0 && index < imagePath.length()) {
            fileName += imagePath.substring(index);
        }

        // Writes to compress_image_<name> in the app's external cache directory; an existing file
        // with that name is overwritten.
        String targetFilePath = AppHolder.getInstance().getContext().getExternalCacheDir().getPath() + File.separatorChar + "compress_image_" + fileName;
        try {
            fos = new FileOutputStream(targetFilePath);
            bos = new BufferedOutputStream(fos);
            bos.write(baos.toByteArray());
            bos.flush();
            // The copy becomes the return value only after the bytes are flushed, so a failed
            // write leaves the original file selected.
            file = new File(targetFilePath);
        } catch (Exception e) {
            LogUtil.logDebug(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignored) {
                }
            }
            // Frees the pixel memory whether or not the write succeeded.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return file;
    }

    /**
     * Emits the URL for one path. http and https paths are emitted unchanged without using the
     * token or contacting the upload host; any other path is compressed and uploaded.
     */
    private Observable<String> uploadLocalFile(final String filePath, final String token) {
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) { // 网络图片的直接返回
            return Observable.just(filePath);
        }
        return Observable.just(new Pair<>(filePath, token))
                .map(new Func1<Pair<String, String>, Pair<File, String>>() {
                    @Override
                    public Pair<File, String> call(Pair<String, String> stringStringPair) {
                        String path = stringStringPair.first;
                        if (path.startsWith("file://")) {
                            path = path.substring(7);
                        }
                        // Compression happens when this chain is subscribed, not when
                        // uploadLocalFile is called.
                        return new Pair<>(compressImage(path), stringStringPair.second);
                    }
                })
                .flatMap(new Func1<Pair<File, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<File, String> fileStringPair) {
                        // This service is built against the upload host, unlike the token
                        // services, which use the factory's default, so uploadFile's "/" path
                        // posts to that host.
                        QiNiuService service = NetSZServiceFactory.createService(QiNiuService.class, "https://up.qiniu.com", null, NetSZServiceFactory.createHttpClient());
                        return service.uploadFile(HttpRequestUtil.createTextPart(fileStringPair.second),
                                HttpRequestUtil.createFilePart("file", fileStringPair.first))
                                .compose(new NetTransformer())
                                .map(new Func1<Map<String, String>, String>() {
                                    @Override
                                    public String call(Map<String, String> stringStringMap) {
                                        // Emits only this entry of the reply map, or null when the
                                        // reply has no such key.
                                        return stringStringMap.get("attachment_full_url");
                                    }
                                });
                    }
                });
    }

    /**
     * Takes the text after the last dot. No dot gives index 0 and a trailing dot gives an index
     * equal to the length, and both return false; "a/b.jpeg" yields "JPEG", which is in the list.
     */
    private boolean isImageFile(String imagePath) {
        int index = imagePath.lastIndexOf(".") + 1;
        if (index > 0 && index < imagePath.length()) {
            return IMAGE_EXTENSIONS.contains(imagePath.substring(index).toUpperCase());
        }
        return false;
    }

    public QiNiu(String filePath) {
        this.filePath = filePath;
    }

    public QiNiu(String[] filePaths) {
        this.filePaths = filePaths;
    }

    /**
     * Calls the private-space token endpoint and reduces the unwrapped result to its uploadToken
     * string.
     */
    private Observable<String> fetchPrivateToken() {
        return NetSZServiceFactory.createService(QiNiuService.class)
                .fetchPrivateUploadToken()
                .compose(new NetTransformer())
                .map(new Func1<QiNiuTokenGetResult, String>() {
                    @Override
                    public String call(QiNiuTokenGetResult qiNiuTokenGetResult) {
                        return qiNiuTokenGetResult.uploadToken;
                    }
                });
    }

    /**
     * Same as fetchPrivateToken, but calls the public token endpoint.
     */
    private Observable<String> fetchPublicToken() {
        return NetSZServiceFactory.createService(QiNiuService.class)
                .fetchUploadToken()
                .compose(new NetTransformer())
                .map(new Func1<QiNiuTokenGetResult, String>() {
                    @Override
                    public String call(QiNiuTokenGetResult qiNiuTokenGetResult) {
                        return qiNiuTokenGetResult.uploadToken;
                    }
                });
    }

    /**
     * Uses the public token.
     */
    public Observable<String> upload() {
        return uploadWithToken(false);
    }

    /**
     * @param isPrivate 是否是私有空间，true 是私有空间，false 是公有空间
     */
    public Observable<String> uploadWithToken(boolean isPrivate) {
        // The token is fetched before the upload starts, and its value is handed to
        // uploadLocalFile together with filePath.
        return (isPrivate ? fetchPrivateToken() : fetchPublicToken())
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        return uploadLocalFile(filePath, s);
                    }
                });
    }

    /**
     * Uses the private token, unlike upload, which uses the public one.
     */
    public Observable<List<String>> uploadAll() {
        return uploadAllWithToken(true);
    }

    public Observable<List<String>> uploadAllWithToken(boolean isPrivate) {
        // just(filePaths) emits once, so zipWith yields at most one list, pairing the first token
        // with every path.
        return (isPrivate ? fetchPrivateToken() : fetchPublicToken())
                .zipWith(Observable.just(filePaths),
                        new Func2<String, String[], List<Pair<String, String>>>() {
                            @Override
                            public List<Pair<String, String>> call(String token, String[] paths) {
                                List<Pair<String, String>> pairList = new ArrayList<>();
                                for (final String path : paths) {
                                    pairList.add(new Pair<>(path, token));
                                }
                                return pairList;
                            }
                        })
                .flatMap(new Func1<List<Pair<String, String>>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(List<Pair<String, String>> pairList) {
                        // Creates one upload observable per path, in array order.
                        List<Observable<String>> observableList = new ArrayList<>();
                        for (int i = 0; i < pairList.size(); i++) {
                            observableList.add(uploadLocalFile(pairList.get(i).first, pairList.get(i).second));
                        }
                        // zip waits until every upload has emitted and lists the URLs in filePaths
                        // order, whatever order the uploads finish in; an error from any upload
                        // ends the whole result with that error.
                        return Observable.zip(observableList, (FuncN) new FuncN() {
                            @Override
                            public Object call(Object... args) {
                                return toStringList(args);
                            }
                            // The casts hold because every zipped source comes from
                            // uploadLocalFile, which emits strings.
                            public List<String> toStringList(Object... args) {
                                List<String> list = new ArrayList<>();
                                for (Object object : args) {
                                    list.add((String) object);
                                }
                                return list;
                            }
                        });
                    }
                });
    }

}
