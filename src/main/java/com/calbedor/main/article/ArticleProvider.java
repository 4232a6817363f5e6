/*
 * Subclass of AutoHomeProvider that adds nothing; all behavior comes from its parent.
 */
package com.calbedor.main.article;

import com.calbedor.mainlib.common.provider.AutoHomeProvider;

public class ArticleProvider extends AutoHomeProvider {
}
