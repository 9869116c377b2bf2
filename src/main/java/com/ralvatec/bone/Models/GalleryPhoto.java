package com.ralvatec.bone.Models;

import java.io.Serializable;

/**
 * A photo of a user's gallery. editItem marks the "add" tile that the gallery lists put first;
 * checked marks a photo picked for deletion on the edit screen.
 */
public class GalleryPhoto implements Serializable {

    private int id;
    private int userId;
    private String smallImageUrl;
    private String bigImageUrl;
    private boolean isPrivate;
    private boolean editItem;
    private boolean checked;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public boolean getPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isEditItem() {
        return editItem;
    }

    public void setEditItem(boolean editItem) {
        this.editItem = editItem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
