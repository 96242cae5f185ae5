package us.melvono.beko;

/**
 * Holds a server field whose HTML text sits under "rendered".
 */
public class OnlineRenderedClass {
    public String rendered;  //Has <p> at beginning and </p>\n at end of string
}
