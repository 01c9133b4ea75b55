/*
 * An Android Service whose onBind returns null, so clients cannot bind to it, and it has no other
 * logic.
 */
package com.pridelix.face.order.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class ShoppingCartService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
