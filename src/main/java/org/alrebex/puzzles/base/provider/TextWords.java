/*
 * Holds two fixed word lists in static, unmodifiable form. The first is common filler words:
 * articles, prepositions, sizes, counts and colours. The second is a short list of word endings.
 * Both are built once when the class loads, and any attempt to add or remove elements throws
 * UnsupportedOperationException.
 */
package org.alrebex.puzzles.base.provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class TextWords {
    public static final List stopWords;
    public static final List suffixes;

    static {
        String[] _stopWords = {
            "and", "or", "of", "on", "in", "an", "to", "for", "over", "under",
            "above", "near", "between", "with", "by", "it", "at", "is", "the",
            "that", "are", "each", "next", "large", "small", "young", "old",
            "low", "height", "lush", "dry", "san", "hot", "cool", "close", "open",
            "full", "empty", "group", "piece", "front", "back", "foreground",
            "background", "view", "body", "path", "photo", "photography", "macro",
            "focus", "top", "middle", "bottom", "up", "down", "time", "daytime",
            "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "black", "grey", "white", "red", "orange", "yellow", "green", "blue",
            "pink", "brown", "dark", "light"
        };
        // Each entry passes through Objects.requireNonNull, so a null in the array would make
        // class initialisation throw instead of leaving a null in the list; 80 is only the
        // starting capacity.
        stopWords = Collections.unmodifiableList(new ArrayList<String>(80){{
            for (int i = 0, _stopWordslength = _stopWords.length; i < _stopWordslength; i++)
                add(Objects.requireNonNull(_stopWords[i]));
        }});

        Object[] _suffixes = {"ing", "ion", "ed", "te", "ks"};
        suffixes = Collections.unmodifiableList(new ArrayList<Object>(5){{
            for (int i = 0, _suffixeslength = _suffixes.length; i < _suffixeslength; i++)
                add(Objects.requireNonNull(_suffixes[i]));
        }});
    }
}
