/*
 * Plain data record for one file entry, with group and type codes.
 */
package us.melvono.beko;

public class FileClass {
    public String title;
    public String languages;
    public String groupCode;
    public String typeCode;
    public String source_url;
    public String thumbnail_url;
}
