/*
 * Checks section navigation on the main screen: the drawer's section list, switching to an RSS
 * section, the photo album grid with its full-image screen, and back-key travel through visited
 * sections. Each test starts through FeedListTest.startMain with five rows and taps items through
 * adapter views with tap(). Because content loads asynchronously, each test then waits until
 * shown() reports the expected flipper child and drawer caption.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app319867.activity.AlbumImageActivity;
import com.cyvotia.app319867.activity.MainActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class SectionsTest extends AppTestCase {

    /**
     * Builds the row view from the adapter and passes it to performItemClick, so the item listener
     * runs as it would for a real tap without the list being laid out; the position also serves as
     * the id.
     */
    static void tap(android.widget.AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Joins the resource name of the flipper's current child with the drawer caption, giving for
     * example "feedview World", so one string says both which view and which section is showing.
     */
    static String shown(MainActivity main) {
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
        return main.getResources().getResourceEntryName(flipper.getCurrentView().getId()) + " "
                + ((TextView) main.findViewById(R.id.slider_text)).getText();
    }

    /**
     * Reads the title from a freshly built view for row 0 rather than from a laid-out child, so it
     * works before layout.
     */
    static String firstTitle(ListView rows) {
        View row = rows.getAdapter().getView(0, null, rows);
        return ((TextView) row.findViewById(R.id.entryTitle)).getText().toString();
    }

    @Test
    public void drawerListsTheModulesAndOpensAnRssSection() throws Exception {
        ListView rows = FeedListTest.startMain(this, 5);
        MainActivity main = (MainActivity) rows.getContext();
        SlidingDrawer drawer = (SlidingDrawer) main.findViewById(R.id.slider);
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // Opens the drawer through the sections menu item; onCreateOptionsMenu must fill the
        // RoboMenu first, or findItem finds nothing.
        main.onOptionsItemSelected(menu.findItem(R.id.mnu_sections));
        FeedListTest.onScreen("the open drawer", drawer::isOpened);

        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // The order the list must show; the tests tap by position, so index 1 is World and index 3
        // is Photos.
        String[] names = {"News", "World", "Tech", "Photos", "Contact", "About"};
        assertEquals(names.length, sections.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
            assertNotNull(names[i] + " icon", ((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
        }

        tap(sections, 1);
        // World's feed has three rows, and choosing a section must also close the drawer.
        waitFor("World", () -> rows.getAdapter().getCount() == 3 && shown(main).equals("feedview World"));
        assertFalse(drawer.isOpened());
        assertEquals("Sister city sends tall ship for the festival", firstTitle(rows));
    }

    @Test
    public void albumShowsThumbnailsAndOpensTheFullImage() throws Exception {
        ListView rows = FeedListTest.startMain(this, 5);
        MainActivity main = (MainActivity) rows.getContext();
        // Position 3 is Photos, which shows in a grid instead of the feed list.
        tap((ListView) main.findViewById(R.id.section_list), 3);
        GridView grid = (GridView) main.findViewById(R.id.albumview);
        waitFor("the grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
                && shown(main).equals("albumview Photos"));
        // Waits until the grid has laid out three thumbnails and the second one has its image and
        // is visible, so the tap below hits a real child.
        FeedListTest.onScreen("the thumbnails", () -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(1)).getDrawable() != null && grid.getChildAt(1).isShown());

        tap(grid, 1);
        AlbumImageActivity album = follow(main, AlbumImageActivity.class);
        ViewFlipper flipper = (ViewFlipper) album.findViewById(R.id.album_content_flipper);
        // Child 0 of the album flipper shows while loading, so any other child means loading has
        // ended.
        waitFor("the image", () -> flipper.getDisplayedChild() != 0);
        ImageView image = (ImageView) album.findViewById(R.id.album_image);
        // The image's parent is the current flipper child, which shows the image view won over the
        // error view.
        assertEquals(image.getParent(), flipper.getCurrentView());
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
        assertEquals("Red sails in the bay", ((TextView) album.findViewById(R.id.album_caption)).getText().toString());

        // an album entry without an image url shows the error view, not the image before it
        AlbumImageActivity none = launch(AlbumImageActivity.class, new Intent().putExtra("caption", "No picture"));
        ViewFlipper noneFlipper = (ViewFlipper) none.findViewById(R.id.album_content_flipper);
        waitFor("the error view", () -> noneFlipper.getDisplayedChild() != 0);
        // With no image url in the intent, the flipper settles on child 2.
        assertEquals(2, noneFlipper.getDisplayedChild());
    }

    @Test
    public void backWalksThroughTheVisitedSectionsThenLeaves() throws Exception {
        ListView rows = FeedListTest.startMain(this, 5);
        MainActivity main = (MainActivity) rows.getContext();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        tap(sections, 1);
        waitFor("World", () -> shown(main).equals("feedview World") && rows.getAdapter().getCount() == 3);
        tap(sections, 2);
        waitFor("Tech", () -> shown(main).equals("feedview Tech") && rows.getAdapter().getCount() == 2);

        // Each back press returns to the previous section with its rows reloaded: World with
        // three, then News with five.
        main.onBackPressed();
        waitFor("World again", () -> shown(main).equals("feedview World") && rows.getAdapter().getCount() == 3);
        main.onBackPressed();
        waitFor("News again", () -> shown(main).equals("feedview News") && rows.getAdapter().getCount() == 5);
        assertFalse(main.isFinishing());
        // Once no earlier section is left, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
