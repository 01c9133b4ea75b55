package cn.finalteam.rxgalleryfinal.bean;

// Stand-in for RxGalleryFinal's ImageCropBean: the picked image's file path.
public class ImageCropBean {
    private final String originalPath;

    public ImageCropBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
