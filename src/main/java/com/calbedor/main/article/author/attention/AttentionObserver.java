/*
 * Callback for attention changes; the constants give the meanings of the int arguments, and userId
 * holds a user or topic id depending on type.
 */
package com.calbedor.main.article.author.attention;

public interface AttentionObserver {
    int TYPE_PERSON = 1 ;
    int TYPE_ATTENTION_TOPIC = 2 ;

    int ACTION_FOLLOW = 1 ;
    int ACTION_UNFOLLOW = 0 ;

    int STATE_SUCCESS = 1 ;
    int STATE_FAILURE = 0 ;

    void onChanged(int type, int operaType, int state, String userId);
}
