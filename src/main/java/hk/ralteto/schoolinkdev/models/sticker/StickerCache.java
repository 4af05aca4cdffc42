/*
 * Caches each sticker pack's content JSON in the ActiveAndroid table StickerCache, keyed by
 * identifier.
 */
package hk.ralteto.schoolinkdev.models.sticker;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/** A sticker pack's contents JSON, by its identifier. */
@Table(name = "StickerCache")
public class StickerCache extends Model {
    @Column public String identifier, contentJson;

    public static StickerCache getCache(String identifier) {
        return new Select().from(StickerCache.class).where("identifier = ?", identifier).executeSingle();
    }

    public static void setCache(String identifier, String json) {
        // Updates the stored row when the identifier is known and inserts one otherwise, so writes
        // through setCache keep a single row per identifier.
        StickerCache cache = getCache(identifier);
        if (cache == null) {
            cache = new StickerCache();
            cache.identifier = identifier;
        }
        cache.contentJson = json;
        cache.save();
    }
}
