package app.editor;

import java.util.ArrayList;
import java.util.Collection;

// mode 1 ignores duplicates; mode 2 answers getLast() through removeLast(0)
public final class ModeList extends ArrayList {
    public final int mode;

    public ModeList(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * In mode 2, removeLast(0) removes nothing, so this returns the last item, or null on an empty
     * list instead of throwing.
     */
    public Object getLast() {
        switch (mode) {
            case 2:
                return removeLast(0);
        }
        return get(size() - 1);
    }

    // drops the last minSize items and returns the new last one, or null if the list is not longer than that
    public Object removeLast(int minSize) {
        if (size() > minSize) {
            removeRange(size() - minSize, size());
            return get(size() - 1);
        }
        return null;
    }

    @Override
    public boolean add(Object object) {
        switch (mode) {
            case 1:
                // Duplicates are judged by equals.
                if (!contains(object))
                    return super.add(object);
                return false;
        }
        return super.add(object);
    }

    @Override
    public boolean addAll(Collection collection) {
        switch (mode) {
            case 1:
                // Items added earlier in this loop count for contains, so duplicates within the
                // collection are also dropped. Returns true even when nothing was added.
                for (Object obj : collection)
                    if (!contains(obj))
                        super.add(obj);
                return true;
        }
        return super.addAll(collection);
    }
}
