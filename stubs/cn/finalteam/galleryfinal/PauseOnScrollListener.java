package cn.finalteam.galleryfinal;

// Stand-in for GalleryFinal's PauseOnScrollListener: pauses and resumes image loading while a list scrolls.
public abstract class PauseOnScrollListener {
    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
    }

    public abstract void resume();

    public abstract void pause();
}
