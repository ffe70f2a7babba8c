/*
 * Shows the details of one disease passed in as a serialized argument. onCreateView binds the
 * disease into a data-binding layout, then fills the carousel with one item per asset file under
 * images/<disId>. It also sets the three section headings from translations for the current
 * language. If the argument is missing or any step throws, a toast shows the message and no view
 * is returned.
 */
package ciat.cgiar.org.tumaini.fragments;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.dao.DiseaseTranslationVO;
import ciat.cgiar.org.tumaini.dao.LocaleVO;
import ciat.cgiar.org.tumaini.models.LocaleViewModel;
import ciat.cgiar.org.tumaini.util.LanguageUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class RecommendationsFragment extends Fragment {

    private static final String DISEASE_VO_ARG = "DISEASE_VO_ARG";
    /**
     * Read from the arguments in onCreateView; populateCarousel relies on it being set first.
     */
    private DiseaseTranslationVO diseaseFound;
    private LinearLayout carouselView;

    //TextViews
    private TextView txtDescription;
    private TextView txtSymptoms;
    private TextView txtHow2Control;

    //LocaleView model
    private LocaleViewModel localeViewModel;

    public RecommendationsFragment() {
        // Required empty public constructor
    }

    /**
     * The disease travels as a Serializable in the arguments, so it comes back after the fragment
     * is recreated.
     */
    public static RecommendationsFragment newInstance(DiseaseTranslationVO diseaseFound) {
        RecommendationsFragment fragment = new RecommendationsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DISEASE_VO_ARG, diseaseFound);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lists the asset folder images/<disId> and inflates one carousel_item per entry, decoding the
     * file into its ImageView. With disId "7" and files a.jpg and b.jpg, it adds two items, opened
     * from images/7/a.jpg and images/7/b.jpg. File only joins the path parts with "/". An
     * IOException from list or open propagates to onCreateView.
     */
    public void populateCarousel(LayoutInflater inflater) throws IOException {

        AssetManager assets = getActivity().getAssets();
        if (assets != null) {

            String disId = diseaseFound.getDisId();
            File imagesFolder = new File("images", disId);

            // for each image
            for (String asset : assets.list(imagesFolder.toString())) {

                // get the file
                File imageFile = new File(imagesFolder.toString(), asset);

                // inflate the layout
                View element = inflater.inflate(R.layout.carousel_item, carouselView, false);
                ImageView imageView = element.findViewById(R.id.imageViewThumbnail);
                // Try-with-resources closes each asset stream once it has been decoded.
                try (InputStream in = assets.open(imageFile.toString())) {
                    imageView.setImageDrawable(Drawable.createFromStream(in, null));
                }

                // add the view
                carouselView.addView(element);
            }
        }
    }

    /**
     * Fetches the three heading strings in one query and maps them by key; a key absent from a
     * non-empty result sets that heading to null. The observer is tied to the view lifecycle, so
     * it stops when this view is destroyed.
     */
    private void translate() {

        String languageCode = LanguageUtilities.getCurrentLanguageCode(getContext());
        String[] keys = {"DESC_TEXT", "SYMP_TEXT", "CONTROL_TEXT"};

        try {
            localeViewModel.findByKeys(languageCode, keys).observe(getViewLifecycleOwner(), new Observer<List<LocaleVO>>() {
                @Override
                public void onChanged(List<LocaleVO> localeVOS) {

                    HashMap<String, String> translations = new HashMap<>();

                    if (localeVOS != null && localeVOS.size() > 0) {
                        for (LocaleVO localeVO : localeVOS) {
                            translations.put(localeVO.getKey(), localeVO.getValue());
                        }
                    }
                    if (translations.size() > 0) {

                        txtDescription.setText(translations.get("DESC_TEXT"));
                        txtSymptoms.setText(translations.get("SYMP_TEXT"));
                        txtHow2Control.setText(translations.get("CONTROL_TEXT"));
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The steps run in order: view model, argument, binding, view lookups, carousel, translation.
     * populateCarousel and translate both need the fields found just before them. getArguments is
     * null when the fragment was not built through newInstance; the exception is then caught and
     * null is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {

            // load models
            localeViewModel = new ViewModelProvider(this).get(LocaleViewModel.class);

            //get arguments
            diseaseFound = (DiseaseTranslationVO) getArguments().getSerializable(DISEASE_VO_ARG);

            if (diseaseFound != null) {

                // Inflate and get the binding layout
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recommendations, container, false);
                View view = binding.getRoot();

                //set the disease found
                binding.setVariable(1, diseaseFound);

                carouselView = view.findViewById(R.id.carouselLayout);

                //text views
                txtDescription = view.findViewById(R.id.txtDescription);
                txtSymptoms = view.findViewById(R.id.txtSymp);
                txtHow2Control = view.findViewById(R.id.txtHow2Control);

                // populate the carousel
                this.populateCarousel(inflater);
                // translate
                this.translate();

                return view;
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return null;
    }
}
