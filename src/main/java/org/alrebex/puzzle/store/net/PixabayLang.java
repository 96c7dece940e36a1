package org.alrebex.puzzle.store.net;

/**
 * Languages of the search. Constant names are sent verbatim in the lang parameter, and match
 * Locale.getLanguage() codes.
 */
public enum PixabayLang {
    cs, da, de, en, es, fr, id, it, hu, nl, no, pl, pt, ro, sk, fi, sv, tr, vi, th, bg, ru, el, ja, ko, zh
}
