/*
 * Names the contact module's comments web page: getPage always returns /contact/comments.
 */
package hk.ralteto.schoolinkdev.fragments.contact;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class UserCommentsFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/contact/comments";
    }
}
