package com.mivorio.dev738650.app826877;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens: applies the theme, sets the content layout and the title, and
 * shows Up on content screens.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Compares a value with the app's background setting.
     */
    public static class SettingHelper {
        public boolean matches(Context context, String value) {
            return value.equals(context.getString(R.string.background_setting));
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    protected abstract boolean matchesSetting();

    protected abstract void setContentLayout();

    protected boolean isFeatureEnabled() {
        return true;
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected int getThemeStyle() {
        return matchesSetting() ? R.style.DetailOverrides_UnpinnedNoImage
                : R.style.DetailOverrides_UnpinnedWithBackgroundImage;
    }

    /**
     * Called from onCreate, before the views are looked up.
     */
    protected void initLayout() {
        setTheme(getThemeStyle());
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isContentActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Loads the banner again; the screens extend it.
     */
    public void refreshAds() {
    }
}
