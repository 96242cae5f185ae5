/*
 * Holds the size variants of an item of online media.
 */
package us.melvono.beko;

public class MediaDetailsRecord {
    public MediaSizesRecord sizes;
}
