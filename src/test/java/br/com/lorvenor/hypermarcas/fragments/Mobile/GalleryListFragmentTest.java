/*
 * Drives the gallery module from end to end. It checks the list of galleries, then the photo grid
 * of the gallery that was tapped, then the large view that a grid tap opens and a tap on that view
 * closes.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;

import org.junit.Test;

public class GalleryListFragmentTest extends AppTestBase {

    @Test
    public void aGalleryShowsItsPhotosInAGridAndATapShowsOneLarge() {
        startApp();
        GalleryListFragment galleries = open(19, GalleryListFragment.class);
        // The list gets its adapter asynchronously, so the test waits for it before counting rows.
        await(() -> galleries.getListAdapter() != null);
        ListView list = galleries.getListView();
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Segundo dia", ((TextView) second.findViewById(R.id.lbl_gallery_name)).getText().toString());

        list.performItemClick(second, 1, 1);
        await(() -> screen() instanceof GalleryFragment && screen().getView() != null);
        GridView grid = (GridView) screen().getView().findViewById(R.id.gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's item id is the photo's id, not its position. The second photo has id 4, and
        // the click below passes that same id.
        assertEquals(4, grid.getAdapter().getItemId(1));

        View detail = screen().getView().findViewById(R.id.gallery_detail_container);
        ImageView large = (ImageView) screen().getView().findViewById(R.id.gallery_img_detail);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 4);
        // The detail container is visible as soon as the click runs, but the large image loads
        // later, so only its drawable is awaited.
        assertEquals(View.VISIBLE, detail.getVisibility());
        await(() -> large.getDrawable() != null);
        detail.performClick();
        assertEquals(View.GONE, detail.getVisibility());
    }
}
