/*
 * A process-wide holder of a primary and a secondary palette plus an on/off flag, reached through
 * getInstance, whose holder class builds the instance on first use. Each palette comes from a
 * ThemePalettes default the first time it is read and is replaced by its setter; setting null
 * makes the next read rebuild the default.
 */
package com.cydanix.watch.theme;

public class ThemeManager {
    public static ThemeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ThemePalette primaryTheme, secondaryTheme;
    private boolean enabled;

    public ThemePalette getPrimaryTheme() {
        if (primaryTheme == null) {
            primaryTheme = ThemePalettes.createDarkTextTheme();
        }
        return primaryTheme;
    }

    public ThemePalette getSecondaryTheme() {
        if (secondaryTheme == null) {
            secondaryTheme = ThemePalettes.createOctBlueTheme();
        }
        return secondaryTheme;
    }

    /**
     * The palette of themed controls (ButtonDrawableFactory draws them with the secondary one).
     */
    public ThemePalette getCurrentTheme() {
        return getSecondaryTheme();
    }

    public boolean isEnabled() {
        return enabled;
    }

    private ThemeManager() {
        enabled = false;
    }

    public void setEnabled(boolean en) {
        enabled = en;
    }

    /**
     * set themes
     */
    public void setSecondaryTheme(ThemePalette theme) {
        secondaryTheme = theme;
    }

    public void setPrimaryTheme(ThemePalette theme) {
        primaryTheme = theme;
    }

    private static class InstanceHolder {
        private static ThemeManager INSTANCE = new ThemeManager();
    }
}
