// Stand-in for hongyang's FlowLayout 1.1.x (com.zhy.view.flowlayout, not served here): a FlowLayout whose
// tags come from a TagAdapter. Each tag sits in a TagView; a click toggles its checked state and then
// calls the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * There is no getSelectedList or OnSelectListener as in the library; checked tags show only
 * through the adapter's onSelected and unSelected calls.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            // the frame takes the tag's margins, the tag fills the frame and shows its checked state
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                tagView.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) lp));
            } else {
                MarginLayoutParams mlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                mlp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(mlp);
            }
            tag.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag);
            addView(tagView);
            if (tagAdapter.getPreCheckedList().contains(i)) {
                tagView.setChecked(true);
                tagAdapter.onSelected(i, tag);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tagView, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    /**
     * Each click flips the tag with no cap; the library's max_select can limit checked tags, and
     * at 1 moves the check to the clicked tag.
     */
    private void toggle(TagView tagView, int position) {
        tagView.toggle();
        View tag = tagView.getChildAt(0);
        if (tagView.isChecked()) {
            tagAdapter.onSelected(position, tag);
        } else {
            tagAdapter.unSelected(position, tag);
        }
    }
}
