// Stand-in for the maker's mainlib TagView: a small tag of a card (framed, or plain with noFrameStyle).
package com.calbedor.mainlib.business.cardbox.nonoperate.view;

public class TagView extends android.widget.TextView {
    public TagView(android.content.Context context) {
        super(context);
    }

    public TagView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean mFramed = true;

    /** Drops the frame around the tag; returns this tag. */
    public TagView noFrameStyle() {
        mFramed = false;
        setBackground(null);
        return this;
    }

    public boolean isFramed() {
        return mFramed;
    }
}
