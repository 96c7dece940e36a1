/*
 * Parses slash-separated doc ids into ProductStorage instances, formats messages by filling %s
 * placeholders without failing on arguments whose toString throws, and attaches suppressed
 * exceptions by reflection.
 */
package app.io;

import android.content.Context;
import android.text.TextUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Utils {
  public static Boolean cachedFlag;

  /**
   * A one-part id such as "mode" gives productId = package name + "_preferences" and directory =
   * "mode". A two-part id "name/mode" uses both parts. Empty input, more parts or an empty part
   * give null.
   */
  public static ProductStorage createStorage(Context context, String serializedDocId) {
        if (!TextUtils.isEmpty(serializedDocId)) {
            // The limit of -1 keeps trailing empty parts, so "name/" splits into two parts and is
            // rejected because the second is empty.
            String[] parts = serializedDocId.split("/", -1);
            switch (parts.length) {
                case 1: {
                    String name = String.valueOf(context.getPackageName());
                    name += "_preferences";                    
                    String mode = parts[0];
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mode)) {
                        ProductStorage config= new ProductStorage();
                        config.productId = name;
                        config.directory = mode;
                                                
                        return config;
                    } else {
                        return null;
                    }
                }
                case 2: {
                    String name = parts[0];
                    String mode = parts[1];
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mode)) {
                        ProductStorage config= new ProductStorage();
                        config.productId = name;
                        config.directory = mode;
                        return config;
                    } else {
                        return null;
                    }
                }
                default: {
                    return null;
                }
            }
        } else {
            return null;
        }
    }
  
  /**
   * Fills each %s in order with the string form of the next argument. Leftover arguments go in
   * brackets at the end, and leftover placeholders stay as they are. For example, ("a %s b", 1, 2)
   * gives "a 1 b [2]". The args array is overwritten with the converted strings.
   */
  public static String lenientFormat(String template, Object... args) {
        int i = 0;
        int argIndex;
        for(argIndex = 0; argIndex < args.length; ++argIndex) {
            args[argIndex] = lenientToString(args[argIndex]);
        }

        // Reserves 16 extra characters per argument as a sizing guess.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        argIndex = 0;

        int placeholderStart;
        while(argIndex < args.length && (placeholderStart = template.indexOf("%s", i)) != -1) {
            builder.append(template, i, placeholderStart);
            builder.append(args[argIndex++]);
            i = placeholderStart + 2;
        }

        builder.append(template, i, template.length());
        // Arguments without a placeholder are appended in brackets
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex++]);

            while(argIndex < args.length) {
                builder.append(", ");
                builder.append(args[argIndex++]);
            }

            builder.append(']');
        }

        return builder.toString();
    }
  
    /**
     * Falls back to the class name and identity hash, logged as a warning, when toString throws.
     * null becomes "null".
     */
    private static String lenientToString(Object o) {
        if (o == null) {
            return "null";
        } else {
            try {
                return o.toString();
            } catch (Exception e) {
                String objectToString = o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
                Logger logger = Logger.getLogger("com.google.common.base.Strings");
                Level level = Level.WARNING;
                logger.logp(level, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), e);
                return "<" + objectToString + " threw " + e.getClass().getName() + ">";
            }
        }
    }
    
    /**
     * Looks up Throwable.addSuppressed by reflection and ignores any failure, so when the method
     * is absent or the call throws, t1 is left unchanged.
     */
    public static void addSuppressed(Throwable t1, Throwable t2)
    {
        try 
        {            
            java.lang.reflect.Method method = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
            method.invoke(t1, t2);
        } 
        catch (Exception ex) { }
    }
}
