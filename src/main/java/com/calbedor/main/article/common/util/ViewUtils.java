package com.calbedor.main.article.common.util;

/**
 * 与 util.ViewUtils 相同(setViewGone/setViewVisible/showDialogPrompt、PromptListener、CLICK_LISTENER)。
 */
public class ViewUtils extends com.calbedor.main.article.util.ViewUtils {
}
