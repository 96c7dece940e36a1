package org.alrebex.puzzle.store.net;

/**
 * Constant names are sent verbatim in the category parameter.
 */
public enum PixabayCategory {
    backgrounds, fashion, nature, science, education, feelings, health, people, religion, places,
    animals, industry, computer, food, sports, transportation, travel, buildings, business, music
}
