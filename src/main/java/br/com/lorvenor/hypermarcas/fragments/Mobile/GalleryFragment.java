/*
 * Shows the photos of one gallery in a grid with a large view over it. newInstance puts the
 * gallery id in the arguments; onViewCreated reads it to query the Photo rows, then sets a
 * BaseAdapter over that list and adds two click listeners that share the same list and the detail
 * container.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Gallery.Photo;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * The photos of one gallery in a grid; a tap shows the photo large, a tap on it closes it.
 */
public class GalleryFragment extends RoboFragment {

    private static final String ARG_ID_GALLERY = "idGallery";

    @InjectView(R.id.gallery_detail_container)
    private RelativeLayout detailContainer;

    @InjectView(R.id.gallery_img_detail)
    private ImageView imgDetail;

    @InjectView(R.id.gallery_grid)
    private GridView gridView;

    /**
     * Create the fragment through this method: onViewCreated reads the id from getArguments, which
     * is null for a fragment built with the bare constructor.
     */
    public static GalleryFragment newInstance(int idGallery) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ID_GALLERY, idGallery);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs first, because RoboFragment injects the @InjectView fields there; before it,
        // gridView and the detail views are null.
        super.onViewCreated(view, savedInstanceState);

        // Read once, on the main thread, and captured by the adapter and listeners; photos saved
        // later do not appear until the view is created again.
        final List<Photo> photos = new Select().from(Photo.class)
                .where("IdGallery = ?", getArguments().getInt(ARG_ID_GALLERY)).orderBy("mOrder").execute();

        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The item id is getIdPhotoGallery of the photo, not its position.
                return photos.get(position).getIdPhotoGallery();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as is, so the row_gallery_photo layout must have an
                // ImageView as its root or this cast fails.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.row_gallery_photo, parent, false);
                }
                // Picasso cancels any earlier load into a reused view, so a recycled cell does not
                // end up with the previous photo; no_image shows while loading.
                Picasso.with(getActivity()).load(photos.get(position).getUrl()).placeholder(R.drawable.no_image).into(imageView);
                return imageView;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Picasso.with(getActivity()).load(photos.get(position).getUrl()).into(imgDetail);
                detailContainer.setVisibility(View.VISIBLE);
            }
        });

        detailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailContainer.setVisibility(View.GONE);
            }
        });
    }
}
