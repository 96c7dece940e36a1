package app.serial;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/// Filters a file based on a regex pattern on the file's name.
///
/// @mutability unmodifiable
public final class PatternFilenameFilter implements FilenameFilter {

    public final Pattern pattern;

    public PatternFilenameFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    ///{@inheritDoc}
    @Override
    public boolean accept(File dir, String fileName) {
        // matches() needs the whole name to match. Pattern "log" rejects "app.log".
        return pattern.matcher(fileName).matches();

    }

}
