/*
 * Shows a two-level list in one ListView: first the titles of DummyContent's animal categories,
 * then, after a tap, the images of the tapped category. Both levels go through show(), which sets
 * a fresh adapter whose rows carry a fixed drawable at the start. The click listener is cleared
 * when the second level appears, so taps on image rows do nothing.
 */
package org.galnonix.appvaani.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.galnonix.appvaani.R;
import org.galnonix.appvaani.model.ImageGalleryCategoryModel;
import org.galnonix.appvaani.model.ImageGallerySubcategoryModel;
import org.galnonix.appvaani.util.DummyContent;

/**
 * The image gallery page: DummyContent's categories, each opening its images. The images' hosts
 * can't be reached, so each shows a plain placeholder beside its title (or, where it has none, the
 * file name of its URL).
 */
public class ImageGalleryFragment extends Fragment {
    ListView list;

    public static ImageGalleryFragment newInstance() {
        return new ImageGalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        final ArrayList<ImageGalleryCategoryModel> categories = DummyContent.getImageGalleryAnimalCategories();
        ArrayList<String> titles = new ArrayList<>();
        for (ImageGalleryCategoryModel category : categories) {
            // A favourite category's title gets a space and a trailing star character appended.
            titles.add(category.getTitle() + (category.isFavourite() ? " \u2605" : ""));
        }
        show(titles, R.drawable.tab1_over);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Images are listed by title or by file name, e.g. a URL ending in "/a/cat.jpg"
                // gives "cat.jpg". A URL with no '/' is kept whole, since lastIndexOf returns -1
                // and substring then starts at 0.
                ArrayList<String> images = new ArrayList<>();
                // position indexes categories directly, which holds because titles was built in
                // the same order from the same list.
                for (ImageGallerySubcategoryModel image : categories.get(position).getSubcategories()) {
                    // An image without a title is listed by the file name of its URL.
                    images.add(image.getTitle() != null ? image.getTitle() : image.getUrl().substring(image.getUrl().lastIndexOf('/') + 1));
                }
                // Cleared so that a tap on an image row is not read as a category index.
                list.setOnItemClickListener(null);
                show(images, R.drawable.tab3_over);
            }
        });
        return list;
    }

    private void show(ArrayList<String> titles, final int placeholder) {
        // Each call replaces the whole adapter. placeholder is final so that the anonymous adapter
        // can read it.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // The cast holds because simple_list_item_1's root is a TextView. The drawable
                // sits at the start at its intrinsic size, with 24 px between it and the text.
                row.setCompoundDrawablesWithIntrinsicBounds(placeholder, 0, 0, 0);
                row.setCompoundDrawablePadding(24);
                return row;
            }
        });
    }
}
