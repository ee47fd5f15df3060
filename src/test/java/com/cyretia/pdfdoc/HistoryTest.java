/*
 * Runs two tools through the UI, PDF to text and then split, so the database holds two history
 * rows. The tests then check the History tab and the clear action in the third tab. openTab taps a
 * tab and returns the history list of the first attached fragment of the given type. row checks
 * that a row has an icon and joins its job, name and date texts.
 */
package com.cyretia.pdfdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 15 and 17: the History tab lists the saved jobs, newest first, and Settings clears it.
 */
public class HistoryTest extends AppRun {

    void runPdfToTextAndSplit() throws Exception {
        makePdf("report.pdf", 2);
        // Tile 5 is PDF to text and writes report.txt. Tile 0 is split and writes report_split.pdf
        // afterwards, so split is the newer row.
        startAndTap(5);
        pick(home.pdfToTXTDialog.btn, "report.pdf");
        click(home.pdfToTXTDialog.convertBtn);
        tapTile(0);
        pick(home.splitDialog.btn, "report.pdf");
        // From page 1 to page 1, so the split output holds a single page.
        home.splitDialog.split1ET.setText("1");
        home.splitDialog.split2ET.setText("1");
        click(home.splitDialog.splitPDFbtn);
    }

    RecyclerView openTab(int tab, Class<? extends Fragment> type) {
        click(((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(tab));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Always looks up history_list inside the matched fragment's view. The method
                // returns null if no fragment of that type is attached.
                return (RecyclerView) f.getView().findViewById(R.id.history_list);
            }
        }
        return null;
    }

    static String row(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // laid-out rows can be read.
        assertNotNull(((ImageView) row.findViewById(R.id.history_icon)).getDrawable());
        return ((TextView) row.findViewById(R.id.history_job)).getText() + " | "
                + ((TextView) row.findViewById(R.id.history_name)).getText() + " | "
                + ((TextView) row.findViewById(R.id.history_date)).getText();
    }

    @Test
    public void historyTabShowsTheJobsNewestFirst() throws Exception {
        runPdfToTextAndSplit();
        RecyclerView list = openTab(1, HistoryFragment.class);
        assertEquals(2, list.getAdapter().getItemCount());
        // history() lists the text job first and the split job second, so index 1 is the split row
        // that the tab shows on top.
        String date = history().get(1).getDate();
        assertEquals(activity.getString(R.string.split) + " | report_split.pdf | " + date, row(list, 0));
        // The text job's label is expected as the literal "Misc" rather than a string resource.
        assertEquals("Misc | report.txt | " + history().get(0).getDate(), row(list, 1));
    }

    @Test
    public void clearHistoryEmptiesTheTab() throws Exception {
        runPdfToTextAndSplit();
        click(((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(2));
        // Tab 2 holds the clear-history row. The toast shows that the clear ran before the list is
        // read again.
        click(activity.findViewById(R.id.clear_history_rl));
        assertEquals(activity.getString(R.string.cleared_history), ShadowToast.getTextOfLatestToast());
        // Opening the History tab again reloads the list, so the count reflects the emptied table.
        assertEquals(0, openTab(1, HistoryFragment.class).getAdapter().getItemCount());
    }
}
