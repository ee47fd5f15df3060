/*
 * Shared constants, implicitly public static final as interface fields. They cover history type
 * tags, rotation modes, preference keys, the default save folder, store package names and URLs,
 * Font Awesome icon tokens and the database name.
 */
package com.cyretia.pdfdoc;

public interface DrConst {

    //History items
    String PDFTOTXT="PDF2TXT";
    /**
     * These tags are written into history records, as EncryptPDFDialog does with setType. Changing
     * one leaves older rows holding the old value.
     */
    String MERGE_PDF="MERGEPDF";
    String SPLIT_PDF="SPLITPDF";
    String UNLOCK_PDF="UNLOCK_PDF";
    String IMGTOPDF="IMG2PDF";
    String IMGFROMPDF="IMG4PDF";
    String REMOVEPAGE="PAGEREMOVE";
    String ROTATESINGLE="ROTATE_PAGE";
    String ROTATEALL = "ROTATE_ALL";
    String ENCRYPTPDF="ENCRYPT_PDF";
    int ROTATE_TYPE_PAGE=0;
    int ROTATE_TYPE_PDF=1;


    boolean FULL_VERSION=false;

    //APP Records
    String APP_INFO_STORE="APP_STORE",SAVE_LOC="APP_STORE_SAVE_LOCATION",
    MAX_FILES="APP_STORE_MAX_FILES",LOCATION_CHANGED="APP_STORE_LOCATION_CHANGED",CURR_TASK="APP_STORE_CURRENT_TASK";

    //Default
    String DEF_SAVE_LOCATION = "/PDFDoctor";

    //Store listings
    String PAID_ID = "com.cyretia.pdfdocpremium";
    String FREE_ID = "com.cyretia.pdfdoc";
    String PAID_URL = "https://play."+"google.com/store/apps/details?id="+PAID_ID;
    String FREE_URL = "https://play."+"google.com/store/apps/details?id="+FREE_ID;



    //Icons
    String PDF_ICON_FA="{fa-file-pdf-o}";
    /**
     * IconTextView replaces a token in braces with the matching Font Awesome glyph when it draws
     * the text.
     */
    String IMG_ICON_FA="{fa-file-image-o}";


    //DATABASE values
    String DB_NAME = "pdf_db";


    //More tag
    String MORE="MORE";

    String REMOVEADS = "ADSREMOVE";

}
