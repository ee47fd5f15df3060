/*
 * Bottom sheet menu that opens one of four follow-up sheets: rotate a single page, rotate the
 * whole PDF, encrypt, or unlock. The two rotate buttons open the same sheet type and are told
 * apart by a type argument. Each button stores its task string in the target HomeFragment's
 * currTask, creates the matching sheet, points it at the same target fragment, shows it and closes
 * this menu. The new sheet is kept in a field, and callDialog later uses the same task strings to
 * fill that sheet with the chosen file's details.
 */
package com.cyretia.pdfdoc;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class MoreDialog extends BottomDialog {



    @BindView(R.id.rotate_page)
    FancyButton rotatePage;
    @BindView(R.id.rotate_all)
    FancyButton rotateAll;
    @BindView(R.id.encrypt_pdf)
    FancyButton encryptPDF;

    @Override
    public int getLayoutRes() {
        return R.layout.more_layout;
    }


    @BindView(R.id.close)
    IconTextView closeTV;
    @BindView(R.id.unlock_pdf)
    FancyButton unlockPDF;

    @Override
    public void bindView(View v) {
        // Binding must run first: every listener below is attached to a field that stays null
        // until bind fills it.
        ButterKnife.bind(this, v);

        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rotatePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeFragment) getTargetFragment()).currTask = "ROTATE_PAGE";

                rotateDialog = new RotateDialog();
                Bundle b = new Bundle();
                // ROTATE_TYPE_PAGE here and ROTATE_TYPE_PDF in the rotate-all handler are the only
                // difference between the two rotate paths, apart from currTask.
                b.putInt("type", DrConst.ROTATE_TYPE_PAGE);
                rotateDialog.setArguments(b);
                // The new sheet shares this menu's target fragment, so its getTargetFragment still
                // returns the HomeFragment after this menu is dismissed.
                rotateDialog.setTargetFragment(getTargetFragment(), 0);
                // Half-dimmed background; with cancel-outside off, a tap outside the sheet does
                // not close it.
                rotateDialog.setDimAmount(0.5f)
                        .setCancelOutside(false)
                        .show(getFragmentManager());

                // This menu closes right after the new sheet is shown; the new sheet stays
                // reachable through the rotateDialog field for callDialog.
                dismiss();
            }
        });

        rotateAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateDialog = new RotateDialog();

                ((HomeFragment) getTargetFragment()).currTask = "ROTATE_ALL";

                Bundle b = new Bundle();
                b.putInt("type", DrConst.ROTATE_TYPE_PDF);
                rotateDialog.setTargetFragment(getTargetFragment(), 0);
                rotateDialog.setArguments(b);
                rotateDialog.setDimAmount(0.5f)
                        .setCancelOutside(false)
                        .show(getFragmentManager());

                dismiss();
            }
        });

        encryptPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Encrypt gets no type argument; only currTask marks the ENCRYPT_PDF path.
                encryptPDFDialog = new EncryptPDFDialog();

                encryptPDFDialog.setTargetFragment(getTargetFragment(), 0);
                ((HomeFragment) getTargetFragment()).currTask = "ENCRYPT_PDF";
                encryptPDFDialog.setDimAmount(0.5f)
                        .setCancelOutside(false)
                        .show(getFragmentManager());

                dismiss();
            }
        });

        unlockPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockPDFDialog = new UnlockPDFDialog();
                unlockPDFDialog.setTargetFragment(getTargetFragment(), 0);
                ((HomeFragment) getTargetFragment()).currTask = "UNLOCK_PDF";

                unlockPDFDialog.setDimAmount(0.5f)
                        .setCancelOutside(false)
                        .show(getFragmentManager());

                dismiss();
            }
        });
    }

    /**
     * Sheets created by the click handlers; each stays null until its button has been pressed, and
     * callDialog writes into them.
     */
    UnlockPDFDialog unlockPDFDialog;
    EncryptPDFDialog encryptPDFDialog;
    RotateDialog rotateDialog;

    /**
     * Fills the sheet matching WHICH, one of the currTask strings set above, after a file has been
     * chosen. It shows the sheet's after-choose section, stores the path and labels the file
     * button with the file name passed through Utilities.ellipsize. The matching field must
     * already hold a bound sheet. A WHICH that matches no case leaves every sheet untouched.
     */
    public void callDialog(String WHICH, PDDocument document, String filePath){
        File newFile ;
        switch (WHICH){
            // Both rotate tasks use one sheet field, so they fill it the same way; the choice
            // between one page and the whole document already sits in its type argument.
            case "ROTATE_PAGE":
            case "ROTATE_ALL":
                rotateDialog.document = document;
                rotateDialog.afterChoose.setVisibility(View.VISIBLE);
                rotateDialog.pageCountTV.setText(Integer.toString(document.getNumberOfPages()));
                rotateDialog.filePath = filePath;

                 newFile = new File(filePath);
                rotateDialog.btn.setText(Utilities.ellipsize(newFile.getName(),14, 4));
                break;
            case "ENCRYPT_PDF":
                encryptPDFDialog.document = document;
                encryptPDFDialog.afterChoose.setVisibility(View.VISIBLE);
                encryptPDFDialog.pageCountTV.setText(Integer.toString(document.getNumberOfPages()));
                encryptPDFDialog.filePath = filePath;

                 newFile = new File(filePath);
                encryptPDFDialog.btn.setText(Utilities.ellipsize(newFile.getName(),14, 4));
                break;
            // Unlock gets only the path and button label; the document argument and its page count
            // are not used here.
            case "UNLOCK_PDF":
                unlockPDFDialog.afterChoose.setVisibility(View.VISIBLE);
                unlockPDFDialog.filePath = filePath;

                 newFile = new File(filePath);
                unlockPDFDialog.btn.setText(Utilities.ellipsize(newFile.getName(),14, 4));
                break;
        }
    }

}
