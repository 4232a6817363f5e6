// Stand-in for the maker's commonlib AHToast: toasts.
package com.calbedor.commonlib.view.toast;

public class AHToast {
}
