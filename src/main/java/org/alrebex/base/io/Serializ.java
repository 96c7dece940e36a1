/*
 * Singleton file and resource helper for an Android app that resolves one app directory (external
 * cache, else internal files) and maps relative paths under it to Java-serialized objects, raw
 * bytes, JPEG images and media-store entries. Asset loads either read entries from an expansion
 * zip, when the resource flag was set at init and initFolderZip has built its path, or read files
 * under the app directory and decrypt them with Triple DES in OFB64 mode keyed by
 * DeviceData.getHach. Names containing back, melody or video skip decryption. An init overload
 * must run first, because nearly every method uses the static context and pathApp. Several methods
 * share static stream fields and one lazily opened zip.
 */
package org.alrebex.base.io;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.alrebex.base.account.DeviceData;

public final class Serializ {

    public static final int SIZE = 181437300;
    public static final int SCREEN = 800;
    public static final int VERSION = 11800220;

    /**
     * Static and shared by every caller; the init overloads assign it through the instance, and
     * all resource, media and private-file calls depend on it.
     */
    public static Context context;
    /**
     * Stream fields reused across calls: saveContext, loadContext, saveData and loadData each
     * overwrite them rather than using locals.
     */
    private static ObjectOutputStream OOS;
    private static ObjectInputStream OIS;
    private static FileOutputStream FOS;
    private static FileInputStream FIS;
    /**
     * Opened from PathZip on the first zip-mode load and kept for the process, so initFolderZip
     * must run before that first load; later changes to PathZip are not picked up.
     */
    private static ZipResourceFile expansionFile;

    /**
     * Stays empty unless initFolderZip runs with the resource flag on.
     */
    private String PathZip = "";
    /**
     * Root for every relative path in this class; empty until initFolderApp runs.
     */
    private String pathApp = "";
    private File FilePathApp = null;

    private boolean resourceZip = false;

    private Serializ() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialization makes that single creation thread-safe.
     */
    private static class SerializeHolder {
        private final static Serializ instance = new Serializ();
    }

    public static Serializ getInstance() {
        return SerializeHolder.instance;
    }

    /**
     * Accepts null and ignores close errors, so it can be called on a stream that may already be
     * closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    public String getPathApp(){
        return pathApp;
    }

    public String getPathAppSeparator(){
        return pathApp + File.separatorChar;
    }

    /**
     * Sets only the context; pathApp stays empty, so path-based methods still need initFolderApp.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Resolves the app directory, then creates each named cache folder under it; foldersCache must
     * not be null.
     */
    public void init(Context context, String[] foldersCache) {
        this.context = context;

        initFolderApp();

        for (String folder : foldersCache) createFolderCache(folder);
    }

    /**
     * The resorce flag switches later loads to the expansion zip, but PathZip still has to be
     * built by initFolderZip.
     */
    public void init(Context context, String[] foldersCache, boolean resorce) {
        this.context = context;
        this.resourceZip = resorce;

        initFolderApp();

        for (String folder : foldersCache) createFolderCache(folder);
    }

    /**
     * getExternalCacheDir can return null when external storage is unavailable; the toString call
     * then throws, and the catch falls back to internal files storage.
     */
    public void initFolderApp() {
        try {
            pathApp = context.getExternalCacheDir().toString();
        } catch (Exception e) {
            pathApp = context.getFilesDir().toString();
        }
        FilePathApp = new File(pathApp);
    }

    public void initFolderZip(String part){
        try {
            if (resourceZip) {
                // Builds an expansion name such as main.12.com.example.app.obb for part "12" and
                // package com.example.app; Helpers turns it into the full save path.
                final String ex = Helpers.generateSaveFileName(context, "main." + part + "." + context.getPackageName() + ".obb");
                PathZip = ex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the stream before toByteArray flushes the buffered object data; returns null on
     * failure. The 16000-byte buffer is only an initial size and grows as needed.
     */
    public byte[] serializeObject(Object object){
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16000);
        try {
            ObjectOutput oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.close();
            return baos.toByteArray();
        }
        catch (IOException e){
            Log.e("Сериализация обьекта", "Ошибка", e);
            return null;
        }
    }

    /**
     * Returns null when the bytes are not a valid stream or the class is unknown; both errors are
     * swallowed without logging.
     */
    public Object deserializeObject(byte[] ba){
        Object object = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(ba);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
            ois.close();
            bais.close();
        }
        catch (IOException | ClassNotFoundException e){
        }
        return object;
    }

    /**
     * Writes into app-private internal storage, replacing any file of that name; returns false on
     * any failure instead of throwing.
     */
    public <T> boolean saveContext(T obj, String name) {
        boolean result = true;
        try {
            FOS = context.openFileOutput(name, Context.MODE_PRIVATE);
            OOS = new ObjectOutputStream(FOS);
            OOS.writeObject(obj);
            OOS.flush();
            OOS.close();
            FOS.flush();
            FOS.close();
        } catch (FileNotFoundException e) {
            result = false;
        } catch (IOException e) {
            result = false;
            closeQuietly(FOS);
        }
        return result;
    }

    /**
     * Never returns null. A missing file writes base under that name and returns it; a corrupt or
     * unreadable file, or a stored null, returns base without rewriting. The cast is unchecked, so
     * a stored object of another type surfaces as a ClassCastException where the caller uses it.
     */
    public <T> T loadContext(String name, T base) {
        T result = null;
        try {
            FIS = context.openFileInput(name);
            OIS = new ObjectInputStream(FIS);
            result = (T) OIS.readObject();
            OIS.close();
            FIS.close();
        } catch (FileNotFoundException e){
            saveContext(base, name);
        } catch (IOException | ClassNotFoundException e) {
            closeQuietly(FIS);
        }
        return (result != null) ? result : base;
    }

    public void deleteContext(String name){
        context.deleteFile(name);
    }

    /**
     * A file URI returns its path directly. A content URI is queried for the DATA column and, when
     * that column is absent, the image is copied into the media store and the new URI is queried
     * again. The loop ends on a found path, an empty cursor or an exception; every other outcome,
     * including other schemes, returns "".
     */
    public String getRealPathFromURI(Uri contentUri) {

        String scheme = contentUri.getScheme();
        if (scheme.equals("file")) {
            return contentUri.getPath();
        } else if (scheme.equals("content")) {
            String[] proj = { MediaStore.Images.Media.DATA };
            Uri conUri = contentUri;
            while (true) {
                Cursor cursor = context.getContentResolver().query(conUri, proj, null, null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    try {
                        int column_index = cursor.getColumnIndex(
                                MediaStore.Images.Media.DATA);
                        if (column_index != -1) {
                            cursor.moveToFirst();
                            return cursor.getString(column_index);
                        } else {
                            // No file path column: store the image in the media library and query again
                            Bitmap b = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(conUri));
                            // The media-store URI is expected to carry a DATA column on the next
                            // pass; if the insert fails, saveImageMedia returns null and the loop
                            // ends.
                            conUri = saveImageMedia(b, conUri.getLastPathSegment());
                            // The bitmap is no longer needed once the media store has taken its
                            // copy.
                            b.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        conUri = null;
                    } finally {
                        // Each cursor is closed before the next query, whether the pass returned,
                        // retried or failed.
                        cursor.close();
                    }
                } else {
                    if (cursor != null) cursor.close();
                    conUri = null;
                }
                if (conUri == null) break;
            }
        }
        return "";
    }

    /**
     * For example "a.png" gives a file: URI for pathApp/a.png; the file need not exist.
     */
    public String getUriFromPath(String filePath){
        return new File(pathApp, filePath).toURI().toString();
    }

    /**
     * Absolute paths are used as given; relative ones resolve under pathApp. Parent directories
     * are not created, so a missing parent makes createNewFile throw and the method returns "". On
     * success it returns the absolute path.
     */
    public String save(Object data, String filePath) {
        File file = new File(filePath);

        if (!file.isAbsolute()) file = new File(pathApp, filePath);

        FileOutputStream fos = null;
        try {
            if (!file.exists()) file.createNewFile();

            fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs after the explicit close as well; a second close of a file stream has no
            // effect.
            closeQuietly(fos);
        }
        return file.getAbsolutePath();
    }

    /**
     * Resolves paths like save and returns null on any read, format or class error.
     */
    public Object load(String filePath) {
        Object output = null;
        File file = new File(filePath);

        if (!file.isAbsolute()) file = new File(pathApp, filePath);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            output = ois.readObject();
            ois.close();
            fis.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return output;
    }

    /**
     * Writes JPEG at quality 100, resolving paths like save. The absolute path is returned whether
     * or not the write succeeded.
     */
    public String saveImage(Bitmap data, String filePath) {
        File file = new File(filePath);

        if (!file.isAbsolute()) file = new File(pathApp, filePath);

        OutputStream fOut = null;
        try {
            if (!file.exists()) file.createNewFile();

            fOut = new FileOutputStream(file);
            data.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fOut);
        }
        return file.getAbsolutePath();
    }


    /**
     * insertImage returns the new entry's URI as a string, or null if the insert fails; a parse
     * failure also yields null.
     */
    public Uri saveImageMedia(Bitmap data, String tittle) {
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), data, tittle, tittle);
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public Bitmap loadImageMedia(Uri path) {
        Bitmap output = null;
        try {
            output = MediaStore.Images.Media.getBitmap(context.getContentResolver(), path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * True only when external storage is mounted with read and write access.
     */
    public static boolean alowResource() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns true when the path already exists, even as a plain file, or when it and any missing
     * parents were created.
     */
    public boolean createFolderCache(String nameFolder) {
        String folder = getPathAppSeparator() + nameFolder;
        File file = new File(folder);

        if (file.exists()) return true;
        return file.mkdirs();
    }

    public boolean delFile(String filePath) {
        File file = new File(filePath);

        if (!file.isAbsolute()) file = new File(pathApp, filePath);

        return file.delete();
    }

    /**
     * Both names are relative to FilePathApp, so initFolderApp must have run; renameTo returns
     * false on failure instead of throwing.
     */
    public boolean FileRename(String oldName, String newName) {
        return new File(FilePathApp, oldName).renameTo(new File(FilePathApp + File.separator + newName));

    }

    /**
     * For a directory, sums the lengths of its direct children only, without recursing. A missing
     * path gives 0.
     */
    public long getFileSize(String resFile){
        long res = 0;
        File file = new File(pathApp, resFile);
        if (file.isDirectory()){
            for (File f : file.listFiles()) res += f.length();
        }
        else {
            res = file.length();
        }
        return res;
    }

    public void setLastModified(String filePath, long last) {
        try {
            File file = new File(pathApp, filePath);
            if (file.exists()) file.setLastModified(last);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes direct entries whose modification time, in epoch milliseconds, is older than
     * modified. A missing folder makes listFiles return null, and the loop's exception is caught.
     */
    public void remOldFiles(String folderPath, long modified) {
        try {
            File file = new File(pathApp, folderPath);
            for (File f : file.listFiles()) {
                if (f.lastModified() < modified) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDataFileExist(String path) {
        File file = new File(pathApp, path);
        return file.exists();
    }

    public List<File> getFilesFromPath(String directory, String extension) {

        // Turns a glob into an anchored, case-insensitive regex: "." becomes literal, "*" any run
        // and "?" one character. For example "*.png" becomes ^.*[.]png$ and matches "A.PNG". Other
        // regex characters pass through unchanged.
        final Pattern sPattern = Pattern.compile(("^" + extension.replace(".", "[.]").replace("*", ".*").replace("?", ".") + "$"), Pattern.CASE_INSENSITIVE);
        FilenameFilter defaultFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (!sPattern.matcher(name).matches())
                    return false;
                return true;
            }
        };
        try {
            File dir = new File(pathApp, directory);
            File[] file = null;
            // When directory is not an existing directory, its parent folder is listed instead
            // with the same filter.
            if (dir.isDirectory()) file = dir.listFiles(defaultFilter);
            else file = dir.getParentFile().listFiles(defaultFilter);
            return ArrayUtils.toArrayList(file);
        } catch (Exception e) {
            return new ArrayList<File>();
        }
    }

    /**
     * Returns the keys with no file under pathApp, in input order; an empty result means
     * everything is present.
     */
    public List<String> checkContentList(List<String> list) {
        List<String> missingList = new ArrayList<String>();
        for (String key : list) {
            File file = new File(pathApp + "/" + key);
            if (!file.exists()) missingList.add(key);
        }
        return missingList;
    }

    /**
     * An empty array is rejected by the thrown exception; any existing file is overwritten. Errors
     * are only logged, so callers get no signal of failure.
     */
    public void saveData(byte[] data, String fileName) {
        try {
            if (data.length == 0) throw new Exception("length data 0");

            File file = new File(pathApp + "/" + fileName);

            file.createNewFile();
            FOS = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(FOS);
            bos.write(data);
            bos.flush();
            bos.close();
            FOS.flush();
            FOS.close();

        } catch (Exception e) {
            Log.d("", String.format("SERIALIZ %s", e.getMessage()));
        }
    }

    /**
     * Returns an empty array when the file is missing or reading fails. The size comes from
     * file.length() cast to int.
     */
    public byte[] loadData(String fileName) {
        byte[] result = new byte[0];
        try {
            File file = new File(pathApp + "/" + fileName);

            if (!file.exists()) throw new FileNotFoundException("File " + fileName + " not exist");
            result = new byte[(int) file.length()];
            FIS = new FileInputStream(file);

            BufferedInputStream bis = new BufferedInputStream(FIS);
            int off = 0, n;
            while (off < result.length && (n = bis.read(result, off, result.length - off)) > 0) off += n;
            bis.close();
            FIS.close();

        } catch (Exception e) {
            Log.d("", String.format("SERIALIZ %s", e.getMessage()));
        }
        return result;
    }

    /**
     * Starts from a 1x1 ALPHA_8 placeholder, which is returned for a null or empty name or when an
     * exception occurs before decoding. Zip mode decodes a suffixed entry. Otherwise the file is
     * decrypted chunk by chunk into a .tmp sibling, decoded, and the temp file is deleted.
     */
    public Bitmap loadData(String fileName, Context ctx) {
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        if (fileName != null && fileName.length() > 0) {
            try {
                if (resourceZip) {
                    if (expansionFile == null) {
                        expansionFile = new ZipResourceFile(PathZip);
                    }
                    InputStream inputStream = null;
                    // For example "hero" is looked up as hero_0800.png, then as hero_0800.jpg; if
                    // neither exists, decodeStream receives null and returns null.
                    final String lFileName = fileName + "_0800.png";
                    final String lFileName2 = fileName + "_0800.jpg";
                    inputStream = expansionFile.getInputStream(lFileName);
                    if (inputStream == null) {
                        inputStream = expansionFile.getInputStream(lFileName2);
                    }
                    bmp = BitmapFactory.decodeStream(inputStream);
                    closeQuietly(inputStream);
                } else {
                    File file = new File(pathApp + "/" + fileName);
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

                    File file2 = new File(pathApp + "/" + fileName + ".tmp");

                    file2.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file2);

                    BufferedOutputStream bos = new BufferedOutputStream(fos);

                    byte[] buffer = new byte[1024];

                    byte[] hach = DeviceData.getHach(ctx);

                    // The bytes from DeviceData.getHach are used directly as the Triple DES key,
                    // so their length must be valid for DESede.
                    SecretKeySpec key = new SecretKeySpec(hach, "DESede");
                    // The same fixed 8-byte IV appears in every decrypt path here, so every stored
                    // file must have been encrypted with it and the same key.
                    byte[] ivBytes = new byte[]{0x08, 0x01, 0x07, 0x02, 0x06, 0x03, 0x05, 0x04};

                    IvParameterSpec iv = new IvParameterSpec(ivBytes);
                    try {
                        // OFB is a stream mode, so no padding is needed, output length equals
                        // input length, and update calls can continue the keystream across chunks.
                        Cipher cipher = Cipher.getInstance("DESede/OFB64/NoPadding");
                        cipher.init(Cipher.DECRYPT_MODE, key, iv);

                        // Reads in 1024-byte chunks with a shorter last one; a 2500-byte file goes
                        // as 1024, 1024 and 452.
                        for (int i = 0; i < file.length(); i += 1024) {
                            int buf = (file.length() - i > 1024) ? 1024 : (int) (file.length() - i);
                            bis.read(buffer, 0, buf);
                            // Names containing back, melody or video are copied unchanged, without
                            // decryption.
                            if ((fileName.indexOf("back") < 0) && (fileName.indexOf("melody") < 0) && (fileName.indexOf("video") < 0)) {
                                // update returns a new array that replaces buffer; the whole
                                // 1024-byte buffer is processed, but only the first buf bytes are
                                // written.
                                buffer = cipher.update(buffer);
                            }
                            bos.write(buffer, 0, buf);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bis.close();

                    bos.flush();
                    bos.close();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inDither = true;

                    // The decrypted copy lives only for this call and is removed once decoding
                    // finishes.
                    bmp = BitmapFactory.decodeFile(file2.getAbsolutePath());
                    file2.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * Like the bitmap loadData, but returns null on failure, and outside zip mode it decrypts the
     * whole file in one doFinal call.
     */
    public Bitmap loadDataTmx(String fileName, Context ctx) {
        Bitmap bitmap = null;
        try {
            if (resourceZip) {
                if (expansionFile == null) {
                    expansionFile = new ZipResourceFile(PathZip);
                }

                InputStream inputStream = null;
                final String lFileName = fileName + "_0800.png";
                final String lFileName2 = fileName + "_0800.jpg";
                inputStream = expansionFile.getInputStream(lFileName);
                if (inputStream == null) {
                    inputStream = expansionFile.getInputStream(lFileName2);
                }
                bitmap = BitmapFactory.decodeStream(inputStream);
                closeQuietly(inputStream);
            } else {
                // Drops everything from the last underscore, so "map_0800" reads the file "map". A
                // name without an underscore makes substring throw, and the method returns null.
                File file = new File(pathApp + "/" + fileName.substring(0, fileName.lastIndexOf("_")));
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[(int) file.length()];
                bis.read(buffer);
                bis.close();

                int length = buffer.length;

                byte[] hach = DeviceData.getHach(ctx);

                SecretKeySpec key = new SecretKeySpec(hach, "DESede");
                byte[] ivBytes = new byte[]{0x08, 0x01, 0x07, 0x02, 0x06, 0x03, 0x05, 0x04};

                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                try {
                    Cipher cipher = Cipher.getInstance("DESede/OFB64/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, key, iv);
                    if ((fileName.indexOf("back") < 0) && (fileName.indexOf("melody") < 0) && (fileName.indexOf("video") < 0)) {
                        buffer = cipher.doFinal(buffer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Decodes the original byte count, since OFB output has the same length as its
                // input.
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Zip mode returns the entry stream for the exact name, with no suffix added. Otherwise the
     * whole file is decrypted into memory and wrapped. Returns null on failure; the caller owns
     * and closes the stream.
     */
    public InputStream open(String fileName, Context ctx) {

        InputStream inStream = null;
        try {
            if (resourceZip) {
                if (expansionFile == null) {
                    expansionFile = new ZipResourceFile(PathZip);
                }

                inStream = expansionFile.getInputStream(fileName);
            } else {
                File file = new File(pathApp + "/" + fileName);
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

                byte[] buffer = new byte[(int) file.length()];
                bis.read(buffer);
                bis.close();

                byte[] hach = DeviceData.getHach(ctx);

                SecretKeySpec key = new SecretKeySpec(hach, "DESede");
                byte[] ivBytes = new byte[]{0x08, 0x01, 0x07, 0x02, 0x06, 0x03, 0x05, 0x04};

                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                try {
                    Cipher cipher = Cipher.getInstance("DESede/OFB64/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, key, iv);
                    if ((fileName.indexOf("back") < 0) && (fileName.indexOf("melody") < 0) && (fileName.indexOf("video") < 0)) {
                        buffer = cipher.doFinal(buffer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                inStream = new BufferedInputStream(new ByteArrayInputStream(buffer));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return inStream;
    }

    public File getTempFile(String fileName) {
        return getTempFile(fileName, "tmp");
    }

    /**
     * Produces a real file at pathApp/fileName.ext that the caller must delete. Zip mode copies
     * the entry named fileName.ext; otherwise fileName is decrypted as in the bitmap loadData.
     * Returns null only if the failure happens before tmpFile is assigned.
     */
    public File getTempFile(String fileName, String ext) {
        File tmpFile = null;
        try {
            if (resourceZip) {
                if (expansionFile == null) {
                    expansionFile = new ZipResourceFile(PathZip);
                }
                InputStream inputStream = null;
                final String name = fileName + "." + ext;
                inputStream = expansionFile.getInputStream(name);
                BufferedInputStream bis = new BufferedInputStream(inputStream);

                tmpFile = new File(pathApp + "/" + fileName + "." + ext);
                tmpFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(tmpFile);

                BufferedOutputStream bos = new BufferedOutputStream(fos);

                byte[] buffer = new byte[1024];
                // The stream's available() count is taken as the total entry size to copy.
                long mxProgress = inputStream.available();
                long mProgress = 0;

                while (mProgress < mxProgress) {
                    long mBuf = (mxProgress - mProgress > 1024) ? 1024 : mxProgress - mProgress;
                    try {
                        bis.read(buffer, 0, (int) mBuf);
                        bos.write(buffer, 0, (int) mBuf);
                        // Advances by a full 1024 even for the short last chunk, which is enough
                        // to end the loop once progress passes the total.
                        mProgress += 1024;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

                bis.close();

                bos.flush();
                bos.close();
            } else {
                File file = new File(pathApp + "/" + fileName);
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

                tmpFile = new File(pathApp + "/" + fileName + "." + ext);
                tmpFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(tmpFile);

                BufferedOutputStream bos = new BufferedOutputStream(fos);

                byte[] buffer = new byte[1024];

                byte[] hach = DeviceData.getHach(context);

                SecretKeySpec key = new SecretKeySpec(hach, "DESede");
                byte[] ivBytes = new byte[]{0x08, 0x01, 0x07, 0x02, 0x06, 0x03, 0x05, 0x04};

                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                try {
                    Cipher cipher = Cipher.getInstance("DESede/OFB64/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, key, iv);

                    for (int i = 0; i < file.length(); i += 1024) {
                        int buf = (file.length() - i > 1024) ? 1024 : (int) (file.length() - i);
                        bis.read(buffer, 0, buf);
                        if ((fileName.indexOf("back") < 0) && (fileName.indexOf("melody") < 0) && (fileName.indexOf("video") < 0)) {
                            buffer = cipher.update(buffer);
                        }
                        bos.write(buffer, 0, buf);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bis.close();

                bos.flush();
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpFile;
    }

    /**
     * Same check as isDataFileExist, but joins the path with "/".
     */
    public boolean isResourceFileExist(String s) {
        File file = new File(pathApp + "/" + s);
        return file.exists();
    }

    /**
     * getIdentifier returns 0 when no raw resource has that name, so any positive id means it
     * exists.
     */
    public boolean isRawFileExist(String name) {
        String packageName = context.getPackageName();
        int resID = context.getResources().getIdentifier(name, "raw", packageName);
        return resID > 0;
    }

    public int getResourceIdByName(String name) {
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "raw", packageName);
    }

    /**
     * Returns only the entry name, for example "intro" for a raw resource called intro.
     */
    public String getResourceNameById(int id) {

        String packageName = context.getPackageName();
        return context.getResources().getResourceEntryName(id);
    }

    /**
     * When no string resource has that name, the name itself is returned.
     */
    public String getStringResourceByName(String name) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        if (resId == 0) {
            return name;
        } else {
            return context.getString(resId);
        }
    }

    /**
     * Converts the id to its entry name, then builds the URI from that name.
     */
    public Uri getRawUri(int id) {
        return getRawUri(getResourceNameById(id));
    }

    public Uri getDrawableUri(int id) {
        return getDrawableUri(getResourceNameById(id));
    }

    public Uri getMipmapUri(int id) {
        return getMipmapUri(getResourceNameById(id));
    }

    public Uri getRawUri(String name) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + name);
    }

    public Uri getDrawableUri(String name) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/drawable/" + name);
    }

    public Uri getMipmapUri(String name) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/mipmap/" + name);
    }
}
