package cn.finalteam.galleryfinal;

// Stand-in for GalleryFinal's FunctionConfig: the gallery's features (the stand-in returns the photo as taken or picked, so they are only taken).
public class FunctionConfig {
    public static class Builder {
        public Builder setEnableCamera(boolean on) { return this; }
        public Builder setEnableEdit(boolean on) { return this; }
        public Builder setEnableCrop(boolean on) { return this; }
        public Builder setEnableRotate(boolean on) { return this; }
        public Builder setCropSquare(boolean on) { return this; }
        public Builder setEnablePreview(boolean on) { return this; }
        public Builder setMutiSelectMaxSize(int max) { return this; }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
