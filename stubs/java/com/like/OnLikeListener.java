// Stand-in for LikeButton (com.like, not served here): a view that toggles its liked state on click and tells its listener.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
