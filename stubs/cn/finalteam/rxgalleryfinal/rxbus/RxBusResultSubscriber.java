package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

// Stand-in for RxGalleryFinal's RxBusResultSubscriber: receives the gallery's result.
public abstract class RxBusResultSubscriber<T> {
    protected abstract void onEvent(T t) throws Exception;

    /** Hands one result to onEvent. */
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "onEvent failed", e);
        }
    }
}
