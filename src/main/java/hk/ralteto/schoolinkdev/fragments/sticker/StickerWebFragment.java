/*
 * Names the sticker module's web page: getPage always returns /sticker/index.
 */
package hk.ralteto.schoolinkdev.fragments.sticker;

import hk.ralteto.schoolinkdev.base.ModuleWebFragment;

public class StickerWebFragment extends ModuleWebFragment {
    @Override
    public String getPage() {
        return "/sticker/index";
    }
}
