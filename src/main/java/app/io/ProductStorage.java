/*
 * Groups static file helpers with a small per-instance path context. The static methods copy,
 * move, delete, size, list and join paths, and they read and write Java-serialized objects and
 * bitmaps in app-private storage through a Context. The instance fields give the base folder that
 * relative paths resolve against, and build checks them before making a ProductRequest. Most
 * failures are reported through SettingsHolder.staticConfig instead of being thrown, so callers
 * get false, null, a default value or an empty array. Many methods first strip a "file:" prefix so
 * plain paths and file-style strings both work.
 */
package app.io;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.logging.LogSink;
import app.serial.PatternFilenameFilter;
import app.settings.SettingsHolder;
import billing.ProductRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class ProductStorage
{
    /**
     * Base folder for relative paths in deleteFile, toUri, readBytes, writeBytes and saveImage,
     * and also the product type that build checks; Utils.createStorage fills it from the last part
     * of a doc id.
     */
    public String directory;
    public String productId;

    /**
     * Returns true only if every file under from was copied. The loop keeps going after a failed
     * child, so as much as possible is copied. Existing target files are truncated and
     * overwritten.
     */
    public static boolean copyRecursive(File from, File to) {
        if (!from.exists()) return false;
        
        if (from.isDirectory()) {
            if (to.exists() || to.mkdirs()) {
                boolean result = true;
                for (String child : from.list()) {
                // The bitwise and still evaluates every child's copy, unlike &&, which would stop
                // at the first failure.
                result &= copyRecursive(new File(from, child), new File(to, child));
                }
                return result;
            }
        } else {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(from);
                out = new FileOutputStream(to);

                byte[] buffer = new byte[64*1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }

                in.close();
                out.flush();
                out.close();

                return true;
            } catch (Exception e) {
                return false;
            } finally {
                try { if (in != null) in.close(); } catch (Exception e) { }
                try { if (out != null) out.close(); } catch (Exception e) { }
            }
        }
        // Reached only when a target directory neither exists nor can be created.
        return false;
    }
    
    /**
     * Strips "file:" and leading and trailing slashes from each segment, then puts a separator
     * before each one. For example, joinPaths("file:/data/", "x/") gives "/data/x", and no
     * arguments give "".
     */
    public static String joinPaths(String... lists) {
        StringBuilder sb = new StringBuilder();
        for (String list : lists) {
            sb.append(File.separatorChar).append(list.replace("file:", "").replaceAll("(^/+)|(/+$)", ""));
        }
        return sb.toString();
    }

    /**
     * Creates directory/name and its missing parents. An existing entry at that path counts as
     * success whatever its type.
     */
    public static boolean createFolder(String directory, String name)
    {
        String folderPath =  directory + File.separatorChar + name;
        File folder = new File(folderPath);                
        boolean success = false;                
        try 
        {     
            if(folder.exists()) return true;

            // isDirectory still counts as success when mkdirs returns false because the folder
            // appeared in the meantime.
            success = folder.mkdirs() || folder.isDirectory();      
            if (!success) throw new Exception("Folder create failed");      
        } 
        catch(Exception e)
        {      
            SettingsHolder.staticConfig.reportException(e);  SettingsHolder.staticConfig.log("Serializ", "Create folder " + folder.getAbsolutePath() + " failed");
        }
        return success;
    }    
    
    /**
     * Empties a directory depth-first before deleting it, because File.delete cannot remove a
     * non-empty directory. The return value reflects only the top entry; failures on children are
     * ignored.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            File files[] = fileOrDirectory.listFiles();
            if (files != null) {
                for (int i=0; i<files.length; i++)
                    if (files[i].isDirectory()) deleteRecursive(files[i]);
                    else files[i].delete();
            }
        }
        return fileOrDirectory.delete();
    }

    /** Returns the length of a file in bytes, or for a folder the summed lengths of its direct entries. */
    public static long sizeOf(String path)
    {
        // A path that does not exist yields 0, since File.length returns 0 for it.
        File file = new File(path.replace("file:", ""));
        if (file.isDirectory())
        {
            long size = 0;
            File[] files = file.listFiles();
            if (files != null) for (File file1 : files) size += file1.length();
            return size;
        }
        return file.length();
    }
    
    /**
     * Turns a simple glob into an anchored, case-insensitive regex: "." is literal, "*" matches
     * any run and "?" matches one character. For example, "*.JPG" becomes ^.*[.]JPG$ and matches
     * "a.jpg".
     */
    public static List listMatching(String path, String pattern) {
        pattern = pattern.replace(".", "[.]").replace("*", ".*").replace("?", ".");
        Pattern patternPrecompile = Pattern.compile("^" + pattern + "$", Pattern.CASE_INSENSITIVE);
        PatternFilenameFilter filter = new PatternFilenameFilter(patternPrecompile);       
        try {            
            File file = new File(path.replace("file:", ""));
            // When path is not a directory, its parent's entries are filtered instead. If listing
            // yields null or the parent is missing, the exception is caught and an empty list is
            // returned.
            return Arrays.asList(!file.isDirectory() ? file.getParentFile().listFiles(filter) : file.listFiles(filter));
        } catch (Exception ex) {
            return new ArrayList();
        }
    }
    
    public static Uri rawResourceUri(Context context, int rawId)
    {
        String name = resourceEntryName(context, rawId);
        
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getPackageName() + "/" + "raw" + "/" + name);
    }
    
    public static String resourceEntryName(Context context, int rawId) {
        return context.getResources().getResourceEntryName(rawId);
    }
    
    public static boolean fileExists(String filePath) {
        return new File(filePath.replace("file:", "")).exists();
    }
    
    /**
     * Reads one serialized object from an app-private file. If the file is missing, defaultValue
     * is written there so later loads find it. Any other error is logged and reported. The default
     * is returned on every failure and whenever the stored object is null.
     */
    public static Object loadObject(Context context, Object defaultValue, String fileName)
    {
        Object result = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try
        {
            fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);

            result = ois.readObject();
        }
        catch (java.io.FileNotFoundException ex) 
        {
            saveObject(context, defaultValue, fileName);
        }
        catch (Exception ex)
        {
            ((LogSink) SettingsHolder.staticConfig.sink).write(5, "", "loadContext from file " + fileName + " failed with error: " + ex.getMessage() + "!");
            SettingsHolder.staticConfig.reportException(ex);
        }
        finally
        {
            try
            {
                if (ois != null) ois.close();
                if (fis != null) fis.close();
            }
            catch (Exception ex) { SettingsHolder.staticConfig.reportException(ex); }
        }
        
        return (result != null) ? result : defaultValue;
    }
    
    /**
     * Returns null when the file cannot be opened or BitmapFactory cannot decode it.
     */
    public static Bitmap loadBitmap(Context context, String fileName)
    {
        Bitmap result = null;
        FileInputStream fis = null;
        try
        {
            fis = context.openFileInput(fileName);
            result = BitmapFactory.decodeStream(fis);
        }
        catch (Exception ex)
        {
            ((LogSink) SettingsHolder.staticConfig.sink).write(5, "", "loadImageContext from file name: " + fileName + " failed with error: " + ex.getMessage() + "!");
            SettingsHolder.staticConfig.reportException(ex);
        }
        finally
        {
            try { if (fis != null) fis.close(); } 
            catch (Exception ex) { SettingsHolder.staticConfig.reportException(ex); }
        }
        return result;
    }
    
    /**
     * Tries a rename first. If that fails, it copies the source and deletes it only when every
     * part was copied, so a partial copy never loses the source. No result is returned, so a
     * failed move is silent.
     */
    public static void moveFile(String pathFrom, String pathTo)
    {
        File from = new File(pathFrom);
        File to = new File(pathTo);
        if (from.exists())
        {
            boolean renamed = false;
            if (!from.exists()) renamed = false;
            else renamed = from.renameTo(to);
            
            // Fall back to copy and delete when renaming is not possible
            if (!renamed)
                if (copyRecursive(from, to))
                    deleteRecursive(from);
            
        }
    }
   
    /**
     * MODE_PRIVATE replaces any existing file. An object that is not Serializable makes
     * writeObject throw, and that exception is reported.
     */
    public static void saveObject(Context context, Object object, String filePath)
    {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try
        {
            fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);

            oos.writeObject(object);
            oos.flush();
            fos.flush();
        }
        catch (Exception ex)
        {
            SettingsHolder.staticConfig.reportException(ex);
        }
        finally
        {
            try { if (oos != null) oos.close(); if (fos != null) fos.close(); }
            catch (Exception ex) { SettingsHolder.staticConfig.reportException(ex); }
        }        
    }

    /**
     * Always writes JPEG at quality 100. Errors during writing are only printed, while errors on
     * close are reported.
     */
    public static void saveBitmap(Context context, Bitmap image, String fileName)
    {   
        FileOutputStream fos = null;
        try
        {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try { if (fos != null) fos.close(); } 
            catch (Exception ex) { SettingsHolder.staticConfig.reportException(ex); }
        }
    }
    
    /**
     * Checks run in this order: a directory of "first_party" is refused first, then a missing
     * productId, then a missing directory. Only when all three pass is the request built from this
     * instance.
     */
    public ProductRequest build() {
        if ("first_party".equals(directory)) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        } else if (productId == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        } else if (directory == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        } else {
            return new ProductRequest(this);
        }
    }
    
    /**
     * Null or empty paths do nothing. The result of delete is ignored.
     */
    public void deleteFile(String filePath) {
        if (filePath == null || filePath.isEmpty())
        {
            return;
        }
        filePath = filePath.replace("file:", "");
        File file = new File(filePath);
        if (!file.isAbsolute())
            file = new File(directory, filePath);
        file.delete();
    }
        
    /**
     * Relative paths resolve against directory. For example, directory "/data/app" and
     * "file:img.jpg" give "file:/data/app/img.jpg".
     */
    public String toUri(String filePath) {
        filePath = filePath.replace("file:", "");
        File file = new File(filePath);
        
        if (!file.isAbsolute())
            file = new File(directory, filePath);
        
        return file.toURI().toString();
    }
    
    /**
     * Returns an empty array when the file is missing or cannot be opened. If a read fails
     * partway, the array sized from the file's length is returned with only the bytes read so far.
     */
    public byte[] readBytes(String filePath)
    {
        filePath = filePath.replace("file:", "");
        byte[] bytes = new byte[0];
        FileInputStream fis = null;
        try {                
            File file = new File(filePath);
            if (!file.isAbsolute())
                file = new File(directory, filePath);
            if (!file.exists())
                throw new java.io.FileNotFoundException("File " + filePath + " not exist");
                
            
            // The length is cast to int, so the whole file is held in one array.
            bytes = new byte[(int)file.length()];

            fis = new FileInputStream(file);
            int off = 0, n;
            while (off < bytes.length && (n = fis.read(bytes, off, bytes.length - off)) > 0) off += n;
        }
        catch(Exception ex)
        {
            SettingsHolder.staticConfig.log("Serializ", "Load data from file " + filePath + " failed.");
            SettingsHolder.staticConfig.reportException(ex);
        }
        finally
        {
            try { if (fis != null) fis.close(); }
            catch (Exception ex) { SettingsHolder.staticConfig.reportException(ex);  }
        }          
        
        return bytes;
    }
    
    /**
     * Overwrites the file, creating it if needed. Empty data is rejected and logged. The absolute
     * path is returned even when writing failed, so the return value does not signal success.
     */
    public String writeBytes(String filePath, byte[] bytes)
    {
        filePath = filePath.replace("file:", "");
        File file = new File(filePath);
        if (!file.isAbsolute())
            file = new File(directory, filePath);

        FileOutputStream fos = null;
        try
        {                
            if (bytes.length == 0) throw new Exception("data is empty");

            boolean exist = file.exists();
            if (!exist) exist = file.createNewFile();
            if (!exist) throw new Exception("file not exist and creation failed");
                    
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        }
        catch(Exception ex)
        {
            SettingsHolder.staticConfig.log("Serializ", "Save data to file " + filePath + " failed.");
            SettingsHolder.staticConfig.reportException(ex);            
        }
        finally
        {
            try { if (fos != null) fos.close(); } 
            catch (Exception ex) { SettingsHolder.staticConfig.reportException(ex);  }
        }
        return file.getAbsolutePath();
    }
    
    /**
     * Same flow as writeBytes but compresses the bitmap as JPEG at the given quality. It also
     * returns the path whether or not the write succeeded.
     */
    public String saveImage(Bitmap image, String filePath, int quality) {
        filePath = filePath.replace("file:", "");
        File file = new File(filePath);
        if (!file.isAbsolute())
            file = new File(directory, filePath);
        
        FileOutputStream fos = null;
        try
        {
            boolean exist = file.exists();
            if (!exist) exist = file.createNewFile();
            if (!exist) throw new Exception("file not exist and creation failed");
            
            fos = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            
            fos.flush();
        }
        catch(Exception ex)
        {
            SettingsHolder.staticConfig.log("Serializ", "Save image to file " + filePath + " failed.");
            SettingsHolder.staticConfig.reportException(ex);
        }
        finally
        {
            try { if (fos != null) fos.close(); }
            catch (Exception ex) { SettingsHolder.staticConfig.reportException(ex);  }
        }
        return file.getAbsolutePath();
    }
}
