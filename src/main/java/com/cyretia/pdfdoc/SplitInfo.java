/*
 * Groups a page range with the file path and loaded document it applies to.
 */
package com.cyretia.pdfdoc;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

public class SplitInfo {
    int pageMin;
    int pageMax;
    String filePath;
    PDDocument pdf;
}
