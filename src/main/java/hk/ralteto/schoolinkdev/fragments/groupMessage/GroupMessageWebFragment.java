/*
 * Names the group message web page: getPage always returns /group-message/index.
 */
package hk.ralteto.schoolinkdev.fragments.groupMessage;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class GroupMessageWebFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/group-message/index";
    }
}
