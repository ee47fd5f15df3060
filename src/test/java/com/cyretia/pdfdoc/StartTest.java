package com.cyretia.pdfdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the save folder and database are ready, the tab strip has Home, History and Settings,
 * and the home grid shows the eight tiles, the last one the upgrade tile. Run alone it is the
 * README's start command: it prints what the home screen shows and writes target/home.png.
 */
public class StartTest extends AppRun {

    @Test
    public void startShowsTabsAndTiles() throws Exception {
        start();
        assertTrue(new File(Utilities.getSaveLocation(activity)).isDirectory());
        assertNotNull(((AppInstance) activity.getApplication()).getDaoSession());
        // The ad stand-in serves no ad, so the banner stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_adView).getVisibility());

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);
        StringBuilder shown = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown.append(" [").append(((TextView) tabs.getChildAt(i)).getText()).append("]");
        }
        assertEquals("Tabs: [Home] [History] [Settings]", shown.toString());

        String[] titles = activity.getResources().getStringArray(R.array.menu_list);
        assertEquals(8, home.gridAdapter.getItemCount());
        shown.append("\nTiles:");
        for (int i = 0; i < 8; i++) {
            HomeFragment.ViewHolder tile =
                    (HomeFragment.ViewHolder) home.recyclerView.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], tile.title.getText().toString());
            assertNotNull(tile.iconView.getDrawable());
            shown.append(" [").append(tile.title.getText()).append("]");
        }
        assertEquals(activity.getString(R.string.buy_full_ver), titles[7]);
        System.out.println(shown);

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A tap on a tab turns the pager to that page.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_area);
        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
    }
}
