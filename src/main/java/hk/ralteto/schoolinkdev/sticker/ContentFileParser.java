/*
 * Parses a sticker pack from JSON text into a StickerPack. parseStickerPack wraps readStickerPack
 * and turns any failure into null, so callers only check for null. readStickerPack streams one
 * top-level object: it collects known fields, skips unknown ones, and reads the stickers array
 * with per-sticker checks. It then validates the required fields before building the pack and
 * summing sticker sizes.
 */
package hk.ralteto.schoolinkdev.sticker;

import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class ContentFileParser {

    /**
     * Despite the throws clause, any exception from reading or validation is printed and turned
     * into null, so a malformed or incomplete pack yields null rather than an error.
     */
    public static StickerPack parseStickerPack(@NonNull String contentJson) throws IOException, IllegalStateException {
        try {
            StickerPack parse = readStickerPack(new JsonReader(new StringReader(contentJson)));
            return parse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    public static StickerPack readStickerPack(@NonNull JsonReader reader) throws IOException, IllegalStateException {
        // These stay null when their key is absent; the required ones are rejected after the loop.
        String identifier = null, name = null, publisher = null, trayImageFile = null, trayImageFileName = null;
        String publisherEmail = null, publisherWebsite = null, privacyPolicyWebsite = null, licenseAgreementWebsite = null;
        // A missing image_data_version leaves this empty, and the check after the loop rejects it.
        String imageDataVersion = "";
        boolean avoidCache = false;
        List<Sticker> stickers = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // A repeated key is read again, and the later value wins.
            switch (reader.nextName()) {
                case "identifier":
                    identifier = reader.nextString();
                    break;
                case "name":
                    name = reader.nextString();
                    break;
                case "publisher":
                    publisher = reader.nextString();
                    break;
                case "tray_image_file":
                    trayImageFile = reader.nextString();
                    // Only the last path segment is kept as the file name, so "packs/a/tray.png"
                    // gives "tray.png"; the full string is kept as well.
                    trayImageFileName = Uri.parse(trayImageFile).getLastPathSegment();
                    break;
                case "publisher_email":
                    publisherEmail = reader.nextString();
                    break;
                case "publisher_website":
                    publisherWebsite = reader.nextString();
                    break;
                case "privacy_policy_website":
                    privacyPolicyWebsite = reader.nextString();
                    break;
                case "license_agreement_website":
                    licenseAgreementWebsite = reader.nextString();
                    break;
                case "stickers":

                    // A fresh list is made for each stickers key, so a second stickers array
                    // replaces the first.
                    stickers = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {

                        String imageFile = null, url = null;
                        // Empty emoji strings are skipped, so a sticker can end up with no emojis.
                        List<String> emojis = new ArrayList<>(3);
                        reader.beginObject();


                        while (reader.hasNext()) {
                            String stickerField = reader.nextName();
                            // The sticker's file name comes from "name", and any "image_file"
                            // value is read and discarded. Unlike the top level, an unknown field
                            // inside a sticker fails the whole pack.
                            if ("name".equals(stickerField)) {
                                imageFile = reader.nextString();
                            } else if ("emojis".equals(stickerField)) {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    String emoji = reader.nextString();
                                    if (!TextUtils.isEmpty(emoji)) {
                                        emojis.add(emoji);
                                    }
                                }
                                reader.endArray();
                            } else if ("url".equals(stickerField)) {
                                url = reader.nextString();
                            } else if ("image_file".equals(stickerField)) {
                                reader.nextString();
                            } else {
                                throw new IllegalStateException("unknown field in json: " + stickerField);
                            }
                        }
                        reader.endObject();

                        // For example, "cat.webp" passes these checks, a sticker without "name"
                        // fails here, and "cat.png" fails the extension check.
                        if (TextUtils.isEmpty(imageFile)) {
                            throw new IllegalStateException("sticker image_file cannot be empty");
                        }
                        if (!imageFile.endsWith(".webp")) {
                            throw new IllegalStateException("image file for stickers should be webp files, image file is: " + imageFile);
                        }
                        // A name must be a bare file name, so "a/b.webp" and "../b.webp" are
                        // rejected.
                        if (imageFile.contains("..") || imageFile.contains("/")) {
                            throw new IllegalStateException("the file name should not contain .. or / to prevent directory traversal, image file is:" + imageFile);
                        }

                        // url stays null if the sticker had no url field.
                        stickers.add(new Sticker(imageFile, url, emojis));
                    }
                    reader.endArray();
                    break;
                case "image_data_version":
                    imageDataVersion = reader.nextString();
                    break;
                case "avoid_cache":
                    avoidCache = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        // These checks run only after the whole object is read, in this order, so the first
        // failing rule names the error.
        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalStateException("identifier cannot be empty");
        }
        if (TextUtils.isEmpty(name)) {
            throw new IllegalStateException("name cannot be empty");
        }
        if (TextUtils.isEmpty(publisher)) {
            throw new IllegalStateException("publisher cannot be empty");
        }
        if (TextUtils.isEmpty(trayImageFileName)) {
            throw new IllegalStateException("tray_image_file cannot be empty");
        }
        // At least one sticker is required; an absent stickers key leaves the list null.
        if (stickers == null || stickers.size() == 0) {
            throw new IllegalStateException("sticker list is empty");
        }
        // The identifier gets the same .. and / rule as sticker file names, so "../p" or "a/p" is
        // rejected.
        if (identifier.contains("..") || identifier.contains("/")) {
            throw new IllegalStateException("identifier should not contain .. or / to prevent directory traversal");
        }
        if (TextUtils.isEmpty(imageDataVersion)) {
            throw new IllegalStateException("image_data_version should not be empty");
        }
        // The object is closed only after validation, so a failed check throws before the closing
        // brace is consumed.
        reader.endObject();
        StickerPack stickerPack = new StickerPack(identifier, name, publisher, trayImageFileName, trayImageFile, publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite, imageDataVersion, avoidCache);
        // Stickers are attached after construction; totalSize starts at 0 and adds each sticker's
        // size, so sizes 10 and 20 give 30.
        stickerPack.stickers = stickers;
        stickerPack.totalSize = 0;
        for (Sticker sticker : stickerPack.stickers) {
            stickerPack.totalSize += sticker.size;
        }
        return stickerPack;
    }
}
