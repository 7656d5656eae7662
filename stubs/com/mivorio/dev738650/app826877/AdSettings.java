/*
 * Stand-in for the ad service's settings, which are not part of this project: only the banner
 * placement that the screens name.
 */
package com.mivorio.dev738650.app826877;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
