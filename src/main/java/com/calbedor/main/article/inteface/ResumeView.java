/*
 * Lets a caller ask whether the view is currently resumed.
 */
package com.calbedor.main.article.inteface;

public interface ResumeView {
    boolean isOnResumed();
}
