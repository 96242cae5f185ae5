package com.epapyrus.plugpdf.core;

/**
 * Stand-in for the PlugPDF SDK's exceptions: the licence failures that MainMenu tells apart.
 */
public class PlugPDFException extends RuntimeException {
    public static class InvalidLicense extends PlugPDFException {}
    public static class LicenseWrongProductVersion extends PlugPDFException {}
    public static class LicenseTrialTimeOut extends PlugPDFException {}
    public static class LicenseUnusableOS extends PlugPDFException {}
    public static class LicenseMismatchAppID extends PlugPDFException {}
}
