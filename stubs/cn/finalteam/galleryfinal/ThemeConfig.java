package cn.finalteam.galleryfinal;

// Stand-in for GalleryFinal's ThemeConfig: the gallery's colours and icons (the stand-in uses the system's screens, so they are only taken).
public class ThemeConfig {
    public static class Builder {
        public Builder setTitleBarBgColor(int color) { return this; }
        public Builder setTitleBarTextColor(int color) { return this; }
        public Builder setTitleBarIconColor(int color) { return this; }
        public Builder setFabNornalColor(int color) { return this; }
        public Builder setFabPressedColor(int color) { return this; }
        public Builder setCheckNornalColor(int color) { return this; }
        public Builder setCheckSelectedColor(int color) { return this; }
        public Builder setIconBack(int res) { return this; }
        public Builder setIconRotate(int res) { return this; }
        public Builder setIconCrop(int res) { return this; }
        public Builder setIconCamera(int res) { return this; }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
