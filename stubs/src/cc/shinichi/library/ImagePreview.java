// Stand-in for BigImageViewPager (cc.shinichi.library, not served here): start() shows the image list in a
// full-screen Dialog, one page per image (loaded by Glide), opened at the index. A tap closes it; with
// drag-close on, dragging an image down closes it too.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {

    /** Which picture to load. This stand-in only has the originals, so it always loads those. */
    public enum LoadStrategy {
        AlwaysOrigin
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private LoadStrategy loadStrategy = LoadStrategy.AlwaysOrigin;
    private boolean enableDragClose;
    private final List<String> imageList = new ArrayList<>();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * The strategy is stored but nothing in start() reads it, so each string is loaded as given.
     * In the library, the strategy picks between thumbnail and original pictures.
     */
    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList.clear();
        this.imageList.addAll(imageList);
        return this;
    }

    public void start() {
        if (context == null) {
            throw new IllegalArgumentException("You must call 'setContext(Context context)' first!");
        }
        if (imageList.isEmpty()) {
            throw new IllegalArgumentException("Do you forget to call 'setImageList(List<String> imageList)' ?");
        }
        final Context ctx = context;
        final List<String> images = new ArrayList<>(imageList);
        final boolean dragClose = enableDragClose;
        // The pictures show in a Dialog over the caller's own screen. The library instead starts a
        // preview Activity of its own.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final int dragDistance = (int) (80 * context.getResources().getDisplayMetrics().density);

        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnTouchListener(new View.OnTouchListener() {
                    float downY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = event.getRawY();
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                if (dragClose) {
                                    image.setTranslationY(Math.max(0, event.getRawY() - downY));
                                }
                                return true;
                            case MotionEvent.ACTION_UP:
                                float dy = event.getRawY() - downY;
                                image.setTranslationY(0);
                                if (Math.abs(dy) < dragDistance / 8 || dragClose && dy > dragDistance) {
                                    dialog.dismiss();
                                }
                                return true;
                            case MotionEvent.ACTION_CANCEL:
                                image.setTranslationY(0);
                                return true;
                        }
                        return false;
                    }
                });
                Glide.with(ctx).load(images.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(index, images.size() - 1)));
        dialog.setContentView(pager);
        dialog.show();
    }
}
