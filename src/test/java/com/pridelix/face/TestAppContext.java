package com.pridelix.face;

import android.support.v4.content.FileProvider;

import com.pridelix.face.common.AppContext;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app under test, clearing before each test what an earlier test in this JVM left in static state:
 * ButterKnife's click debouncer is re-armed through the main looper, which is cleared after each test;
 * FileProvider caches its roots under the storage folder of the test that used it first.
 */
public class TestAppContext extends AppContext implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
