/*
 * Holds a sticker pack's metadata, all of it fixed by the constructor, alongside fields assigned
 * after construction: the two app-store links, the sticker list and a total size.
 */
package hk.ralteto.schoolinkdev.sticker;

import java.util.List;

/** A WhatsApp sticker pack, as ContentFileParser reads it from the pack's JSON. */
public class StickerPack {
    public final String identifier, name, publisher, trayImageFile, trayImageUrl, publisherEmail, publisherWebsite,
            privacyPolicyWebsite, licenseAgreementWebsite, imageDataVersion;
    public final boolean avoidCache;
    /**
     * These are not constructor arguments, so they stay null until assigned and a pack can exist
     * without them.
     */
    public String androidPlayStoreLink, iosAppDownloadLink;
    /**
     * Null until assigned, not an empty list, so code that reads it earlier must check for null.
     */
    public List<Sticker> stickers;
    /**
     * Starts at 0, and this class never updates it when stickers changes.
     */
    public long totalSize;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String trayImageUrl,
                       String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
                       String licenseAgreementWebsite, String imageDataVersion, boolean avoidCache) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.trayImageUrl = trayImageUrl;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = imageDataVersion;
        this.avoidCache = avoidCache;
    }
}
