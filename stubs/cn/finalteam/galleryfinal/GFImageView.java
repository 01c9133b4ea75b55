package cn.finalteam.galleryfinal;

import android.content.Context;
import android.widget.ImageView;

// Stand-in for GalleryFinal's GFImageView: the image view an ImageLoader fills.
public class GFImageView extends ImageView {
    public GFImageView(Context context) {
        super(context);
    }
}
