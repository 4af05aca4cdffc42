/*
 * Names the contact module's web page: getPage always returns the path /contact/index.
 */
package hk.ralteto.schoolinkdev.fragments.contact;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class ContactRecordMainFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/contact/index";
    }
}
