/*
 * A serializable holder for one tab: a text and an image, both ints, plus a badge count that can
 * change later.
 */
package hk.ralteto.schoolinkdev.models;

import java.io.Serializable;

/** A tab of the tab bar: its text and image resources and its badge. */
public class TabData implements Serializable {
    /**
     * The text and image are fixed at construction; only badgeCount has a setter.
     */
    private final int text, image;
    private int badgeCount;

    public TabData(int text, int image, int badgeCount) {
        this.text = text;
        this.image = image;
        this.badgeCount = badgeCount;
    }

    public int getText() {
        return text;
    }

    public int getImage() {
        return image;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
