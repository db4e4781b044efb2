// Stand-in for androidx.viewbinding (not served): the interface the PermissionX 1.7.1 AAR's generated
// binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {

    @NonNull
    View getRoot();
}
