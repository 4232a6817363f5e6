// Stand-in for the maker's mainlib Comment: a comment of a picture.
package com.calbedor.mainlib.business.ui.picture.bean;

public class Comment {
}
