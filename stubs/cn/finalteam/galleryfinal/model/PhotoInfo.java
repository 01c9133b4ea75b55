package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

// Stand-in for GalleryFinal's PhotoInfo: one chosen photo's file path.
public class PhotoInfo implements Serializable {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
