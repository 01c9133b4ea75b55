package cn.finalteam.rxgalleryfinal.utils;

// Stand-in for RxGalleryFinal's MediaScanner: only its callback type is used.
public class MediaScanner {
    public interface ScanCallback {
        void onScanCompleted(String[] paths);
    }
}
