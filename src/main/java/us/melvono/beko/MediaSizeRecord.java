/*
 * Holds the source URL of one media size.
 */
package us.melvono.beko;

public class MediaSizeRecord {
    public String source_url;
}
