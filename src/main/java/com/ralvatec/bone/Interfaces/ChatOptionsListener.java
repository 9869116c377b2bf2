/*
 * Declares eight no-argument callbacks, one per chat option an implementer can react to.
 */
package com.ralvatec.bone.Interfaces;

public interface ChatOptionsListener {
    void onClickViewProfile();
    void onClickAddToGroup();
    void onClickReferral();
    void onClickMediaHistory();
    void onClickLockAlbum();
    void onClickUnlockAlbum();
    void onClickGoOnline();
    void onClickGoOffline();
}
