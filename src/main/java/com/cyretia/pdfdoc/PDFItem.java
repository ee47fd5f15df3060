/*
 * Groups a PDF's path, name, page count and open PDDocument.
 */
package com.cyretia.pdfdoc;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

public class PDFItem {
    String path;
    String name;
    int noOfPages;
    PDDocument doc;


}
