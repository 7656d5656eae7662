package com.mivorio.dev738650.app826877;

/**
 * Receives the position of the tapped thumbnail.
 */
public interface ColorCallback {
    void onColor(int position);
}
