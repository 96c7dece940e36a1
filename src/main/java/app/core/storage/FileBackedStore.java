/*
 * FileStore subclass that adds nothing; its constructor passes all three arguments straight
 * through.
 */
package app.core.storage;

import files.FileStore;

import java.io.File;

public final class FileBackedStore extends FileStore
{
    public FileBackedStore(File parent, File child, String cacheDepth)
    {
        super(parent, child, cacheDepth);
    }
}
