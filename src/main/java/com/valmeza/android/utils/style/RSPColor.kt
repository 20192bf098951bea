package com.valmeza.android.utils.style

/** The theme colours [ColorStyler] saves and loads; each is stored under its own name. */
enum class RSPColor {
    HEADER_COLOR, HEADER_TEXT_COLOR, POSITIVE_ACTION_COLOR, NEGATIVE_ACTION_COLOR, TAB_BACKGROUND_COLOR,
    TAB_FOREGROUND_COLOR, COLOR_ACCENT, RED, BLACK, WHITE, GRAY, DARK_GRAY;

    /**
     * The stored key is the constant's name, so renaming a constant loses the colour saved under
     * it.
     */
    val color: String get() = name
}
