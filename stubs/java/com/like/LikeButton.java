// Stand-in for LikeButton (com.like, not served here): a view that toggles its liked state on click and tells its listener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows the liked state as the view's selected state (its drawable can tell the two apart). */
public class LikeButton extends ImageView {
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            setLiked(!liked);
            if (onLikeListener != null) {
                if (liked) {
                    onLikeListener.liked(this);
                } else {
                    onLikeListener.unLiked(this);
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        onLikeListener = listener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setSelected(liked);
    }
}
