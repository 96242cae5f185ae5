/*
 * Holds the thumbnail and full-size variants of a media item.
 */
package us.melvono.beko;

public class MediaSizesRecord {
    public MediaSizeRecord thumbnail;
    public MediaSizeRecord full;
}
