package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

// Stand-in for RxGalleryFinal's ImageRadioResultEvent: the single image picked from the gallery.
public class ImageRadioResultEvent {
    private final ImageCropBean result;

    public ImageRadioResultEvent(ImageCropBean result) {
        this.result = result;
    }

    public ImageCropBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ImageRadioResultEvent{" + result.getOriginalPath() + "}";
    }
}
