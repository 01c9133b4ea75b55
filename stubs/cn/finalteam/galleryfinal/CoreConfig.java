/*
 * Keeps the application context, ignoring the loader, theme and settings that GalleryFinal's
 * builder stores.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

// Stand-in for GalleryFinal's CoreConfig: keeps the context GalleryFinal starts its screens from.
public class CoreConfig {
    final Context context;

    private CoreConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig config) { return this; }
        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) { return this; }
        public Builder setNoAnimcation(boolean noAnimation) { return this; }

        public CoreConfig build() {
            return new CoreConfig(context);
        }
    }
}
