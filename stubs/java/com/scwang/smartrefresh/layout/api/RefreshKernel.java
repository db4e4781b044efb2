// Stand-in for SmartRefreshLayout 1.x (not served): what a header may ask of the layout that holds it.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/**
 * The library's kernel offers many more calls, such as setState and moveSpinner.
 */
public interface RefreshKernel {

    /** Whether the content view moves with the pull while this header is showing. */
    RefreshKernel requestDefaultTranslationContentFor(@NonNull RefreshInternal internal, boolean translation);
}
