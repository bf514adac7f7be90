// Stand-in for the tag view library (co.lujun.androidtagview), not served by any registry.
// A ViewGroup that lays its tags (TagView rows of text + "×") left to right in rows that wrap.
// A click on a tag's text calls onTagClick(position, text), a long click onTagLongClick, a click on
// its "×" onTagCrossClick(position); position is the tag's current index in the container.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class TagContainerLayout extends ViewGroup {

    private int tagBackgroundColor = Color.LTGRAY;
    private int tagTextColor = Color.BLACK;
    private int tagBorderColor = Color.DKGRAY;
    private TagView.OnTagClickListener onTagClickListener;
    private final int spacing;
    private final float density;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        spacing = Math.round(5 * density);
    }

    /**
     * The stand-in has no preset colour themes; it always uses the colours set below, which is
     * what the app's theme -1 asks for.
     */
    public void setTheme(int theme) {
    }

    public void setBorderColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        background.setStroke(Math.max(1, Math.round(density)), color);
        setBackground(background);
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
        styleTags();
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
        styleTags();
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
        styleTags();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void addTag(String text) {
        final TagView tag = new TagView(getContext(), text);
        style(tag);
        tag.textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(indexOfChild(tag), tag.getText());
                }
            }
        });
        tag.textView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagLongClick(indexOfChild(tag), tag.getText());
                }
                return true;
            }
        });
        tag.crossView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagCrossClick(indexOfChild(tag));
                }
            }
        });
        addView(tag);
    }

    public void removeTag(int position) {
        removeViewAt(position);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    private void styleTags() {
        for (int i = 0; i < getChildCount(); i++) {
            style((TagView) getChildAt(i));
        }
    }

    private void style(TagView tag) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        background.setColor(tagBackgroundColor);
        background.setStroke(Math.max(1, Math.round(density)), tagBorderColor);
        tag.setBackground(background);
        tag.textView.setTextColor(tagTextColor);
        tag.crossView.setTextColor(tagTextColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getPaddingLeft() + getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    width += getChildAt(i).getMeasuredWidth() + spacing;
                }
            }
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        arrange(right - left, true);
    }

    /** Places the tags in wrapping rows (when layout is true) and returns the height they need. */
    private int arrange(int width, boolean layout) {
        int rowStart = getPaddingLeft();
        int rowEnd = width - getPaddingRight();
        int x = rowStart;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > rowStart && x + childWidth > rowEnd) {
                x = rowStart;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + childWidth, y + childHeight);
            }
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
