package com.calbedor.main.article.common.util;

public class ViewFinder {
}
