/*
 * Holds one sticker of a pack: a final file name, source URL and emoji list, plus a size that
 * stays 0 until it is set after construction.
 */
package hk.ralteto.schoolinkdev.sticker;

import java.util.List;

/** A sticker of a pack: its file name, where the file is fetched from, its emojis. */
public class Sticker {
    public final String imageFileName, url;
    public final List<String> emojis;
    public long size;

    public Sticker(String imageFileName, String url, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.url = url;
        this.emojis = emojis;
    }
}
