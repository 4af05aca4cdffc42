/*
 * Loads the server page given in the serializable "path" argument; ModuleWebFragment adds the
 * token and user ID, and a full URL is used as it is.
 */
package hk.ralteto.schoolinkdev.fragments;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

/** A page of the school's server named by a push or a link row: argument "path". */
public class PushWebViewFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return (String) getArguments().getSerializable("path");
    }
}
