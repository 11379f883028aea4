/*
 * Caches a list row's inflated layout together with lookups of its child views, for adapters that
 * reuse convert views. get inflates a new row when none is supplied and stores the holder in the
 * row's tag. For a recycled row it returns the holder already tagged there instead. getView finds
 * each id once and keeps it in a SparseArray, and the setters go through it and return the holder
 * for chaining.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray<View> views;
    private int position;
    private View convertView;


    private ViewHolder(Context context, ViewGroup parent, int resource, int position) {
        this.position = position;
        views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        // Storing the holder as the tag is what lets get recover it from a recycled view.
        convertView.setTag(this);
    }

    /**
     * 获取ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int resource, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, resource, position);
        } else {
            // A recycled holder keeps the position it was created with, and the view must have
            // been tagged by this class for the cast to succeed.
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A lookup that finds nothing stores null, so the search runs again on the next call for
        // that id.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text){
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;

    }
    public ViewHolder setImageResource(int viewId, int resourceId){
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resourceId);
        return this;

    }
    public ViewHolder setImageBitmap(int viewId, Bitmap imageBitmap){
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(imageBitmap);
        return this;

    }
}
