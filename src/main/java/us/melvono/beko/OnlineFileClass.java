/*
 * Online file entry: title, caption, source URL and media details.
 */
package us.melvono.beko;

public class OnlineFileClass {
    public OnlineRenderedClass title;
    public OnlineRenderedClass caption;
    public String source_url;
    public MediaDetailsRecord media_details;
}
